package com.fx678.finace.m218.data_1706;

import java.util.List;

/** Reply of the answered-question list: one page after the cursor id and the page size (more). */
public class AnswerListResponse_1706 {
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
        private String anal_image;
        private String type;
        private String question;
        private String answer;
        private String time;
        /** "1" when the user has collected the question. */
        private String collect_question;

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

        public String getType() {
            return type;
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

        public String getCollect_question() {
            return collect_question;
        }

        public void setCollect_question(String collect_question) {
            this.collect_question = collect_question;
        }
    }
}
