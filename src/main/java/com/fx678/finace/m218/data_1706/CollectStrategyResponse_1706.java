package com.fx678.finace.m218.data_1706;

import java.util.List;

/** Reply of the user's collected strategies or answers; its DataBean is the base of the strategy rows. */
public class CollectStrategyResponse_1706 extends DataResponse_1706<List<CollectStrategyResponse_1706.DataBean>> {
    public static class DataBean extends Row_1706 {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
