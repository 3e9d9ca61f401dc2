package com.fx678.finace.m218.data_1706;

/** Reply of the answered-question list: one page after the cursor id and the page size (more). */
public class AnswerListResponse_1706 extends PagedResponse_1706<AnswerListResponse_1706.DataBean> {
    /** An answer row with the analyst's picture, the type and the user's collect state. */
    public static class DataBean extends AnswerRecomendResponse_1706.DataBean {
        private String anal_image;
        private String type;
        /** "1" when the user has collected the question. */
        private String collect_question;

        public String getAnal_image() {
            return anal_image;
        }

        public String getType() {
            return type;
        }

        public String getCollect_question() {
            return collect_question;
        }

        public void setCollect_question(String collect_question) {
            this.collect_question = collect_question;
        }
    }
}
