package com.fx678.finace.m218.data_1706;

import java.util.List;

/** Reply of one analyst's information: header figures, the user's states and the strategies. */
public class AnalystInfoResponse_1706 {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String anal_id;
        private String anal_name;
        private String nickname;
        private String anal_image;
        private String anal_type;
        private String star;
        private String typelist;
        private String introduce;
        private String answer_count;
        private String today_answer;
        private String visits;
        private String favour;
        private String click;
        private String collect;
        private List<StrategyListResponse_1706.DataBean> strategies;

        public String getAnal_id() {
            return anal_id;
        }

        public String getAnal_name() {
            return anal_name;
        }

        public String getNickname() {
            return nickname;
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

        public String getAnswer_count() {
            return answer_count;
        }

        public String getToday_answer() {
            return today_answer;
        }

        public String getVisits() {
            return visits;
        }

        public String getFavour() {
            return favour;
        }

        public String getClick() {
            return click;
        }

        public String getCollect() {
            return collect;
        }

        public List<StrategyListResponse_1706.DataBean> getStrategies() {
            return strategies;
        }
    }
}
