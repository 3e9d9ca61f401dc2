/*
 * Holds the reply for one analyst's information: the analyst fields shared through Analyst_1706,
 * plus the header counts as text and the analyst's strategies as strategy-list rows.
 */
package com.fx678.finace.m218.data_1706;

import java.util.List;

/** Reply of one analyst's information: header figures, the user's states and the strategies. */
public class AnalystInfoResponse_1706 extends DataResponse_1706<AnalystInfoResponse_1706.DataBean> {
    public static class DataBean extends Analyst_1706 {
        private String answer_count;
        private String today_answer;
        private String visits;
        private String collect;
        /**
         * Each strategy reuses the strategy-list DataBean, so it carries the same upvote, favour
         * and checkedIndex fields as that list's rows.
         */
        private List<StrategyListResponse_1706.DataBean> strategies;

        public String getAnswer_count() {
            return answer_count;
        }

        public String getToday_answer() {
            return today_answer;
        }

        public String getVisits() {
            return visits;
        }

        public String getCollect() {
            return collect;
        }

        public List<StrategyListResponse_1706.DataBean> getStrategies() {
            return strategies;
        }
    }
}
