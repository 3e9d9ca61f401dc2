package com.fx678.finace.m218.data_1706;

import java.util.List;

/** Reply of the analyst ("teacher") list: one page of analysts and the page size (more). */
public class TeacherListResponse_1706 {
    private int code;
    private String msg;
    private int more;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getMore() {
        return more;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String anal_id;
        private String anal_name;
        private String anal_image;
        /** "2" for a Q&A analyst, "1" for a strategy analyst. */
        private String anal_type;
        private String star;
        /** What the analyst is good at, e.g. "黄金 原油". */
        private String typelist;
        private String introduce;
        private String collect_strategy;
        private String click;
        private String favour;
        /** The page to request after this row's page. */
        private String page;

        public String getAnal_id() {
            return anal_id;
        }

        public String getAnal_name() {
            return anal_name;
        }

        public String getAnal_image() {
            return anal_image;
        }

        public String getAnal_type() {
            return anal_type;
        }

        public String getStar() {
            return star;
        }

        public String getTypelist() {
            return typelist;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getCollect_strategy() {
            return collect_strategy;
        }

        public void setCollect_strategy(String collect_strategy) {
            this.collect_strategy = collect_strategy;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getFavour() {
            return favour;
        }

        public void setFavour(String favour) {
            this.favour = favour;
        }

        public String getPage() {
            return page;
        }
    }
}
