package com.fx678.finace.m218.data_1706;

/** Reply of the strategy notices: one page, the page size (more) and whether the user bought (buy). */
public class AnalystInfoListResponse_1706 extends PagedResponse_1706<AnalystInfoListResponse_1706.DataBean> {
    private String buy;

    public String getBuy() {
        return buy;
    }

    /** A strategy row with its type and content. */
    public static class DataBean extends CollectStrategyResponse_1706.DataBean {
        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
