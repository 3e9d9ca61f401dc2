package com.fx678.finace.m218.data_1706;

import java.util.List;

/** Reply of an analyst's answers, the user's answers or collected questions: one page and the page size (more). */
public class AnswerDetailResponse_1706 {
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
        private String id;
        private String anal_id;
        private String anal_name;
        private String question;
        private String answer;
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

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public String getTime() {
            return time;
        }
    }
}
