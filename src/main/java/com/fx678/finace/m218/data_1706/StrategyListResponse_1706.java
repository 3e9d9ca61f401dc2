package com.fx678.finace.m218.data_1706;

import java.util.List;

/** Reply of the strategy list: one row per strategy, with its analyst's upvote state. */
public class StrategyListResponse_1706 {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String anal_id;
        private String anal_name;
        private String anal_image;
        private String star;
        private String type;
        private String title;
        private String content;
        private String time;
        /** Index of this strategy among its analyst's strategies (the detail screen opens it). */
        private int checkedIndex;
        /** "1" when the user has upvoted the analyst. */
        private String click;
        /** The analyst's upvote count. */
        private String favour;

        public String getId() {
            return id;
        }

        public String getAnal_id() {
            return anal_id;
        }

        public String getAnal_name() {
            return anal_name;
        }

        public String getAnal_image() {
            return anal_image;
        }

        public String getStar() {
            return star;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getCheckedIndex() {
            return checkedIndex;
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
    }
}
