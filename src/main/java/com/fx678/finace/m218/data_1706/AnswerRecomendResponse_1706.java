package com.fx678.finace.m218.data_1706;

import java.util.List;

/** Reply of the recommended answers; its DataBean is also the answer row of AnswerDetailResponse_1706. */
public class AnswerRecomendResponse_1706 extends DataResponse_1706<List<AnswerRecomendResponse_1706.DataBean>> {
    public static class DataBean extends Row_1706 {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
