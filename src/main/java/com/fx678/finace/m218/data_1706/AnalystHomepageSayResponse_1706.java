package com.fx678.finace.m218.data_1706;

/** Reply of an analyst's notes ("analyst says"): one page and the page size (more). */
public class AnalystHomepageSayResponse_1706 extends PagedResponse_1706<AnalystHomepageSayResponse_1706.DataBean> {
    public static class DataBean {
        private String id;
        private String anal_id;
        private String content;
        private String time;

        public String getId() {
            return id;
        }

        public String getAnal_id() {
            return anal_id;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
