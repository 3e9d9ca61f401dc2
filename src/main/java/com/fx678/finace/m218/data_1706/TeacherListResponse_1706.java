package com.fx678.finace.m218.data_1706;

/** Reply of the analyst ("teacher") list: one page of analysts and the page size (more). */
public class TeacherListResponse_1706 extends PagedResponse_1706<TeacherListResponse_1706.DataBean> {
    public static class DataBean extends Analyst_1706 {
        private String collect_strategy;
        /** The page to request after this row's page. */
        private String page;

        public String getCollect_strategy() {
            return collect_strategy;
        }

        public void setCollect_strategy(String collect_strategy) {
            this.collect_strategy = collect_strategy;
        }

        public String getPage() {
            return page;
        }
    }
}
