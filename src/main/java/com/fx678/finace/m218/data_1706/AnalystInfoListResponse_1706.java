package com.fx678.finace.m218.data_1706;

import java.util.List;

/** Reply of the strategy notices: one page, the page size (more) and whether the user bought (buy). */
public class AnalystInfoListResponse_1706 {
    private int code;
    private String msg;
    private int more;
    private String buy;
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

    public String getBuy() {
        return buy;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String anal_id;
        private String anal_name;
        private String type;
        private String title;
        private String content;
        private String time;

        public String getId() {
            return id;
        }

        public String getAnal_id() {
            return anal_id;
        }

        public String getAnal_name() {
            return anal_name;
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
    }
}
