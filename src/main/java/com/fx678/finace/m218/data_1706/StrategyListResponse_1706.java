package com.fx678.finace.m218.data_1706;

import java.util.List;

/** Reply of the strategy list: one row per strategy, with its analyst's upvote state. */
public class StrategyListResponse_1706 extends DataResponse_1706<List<StrategyListResponse_1706.DataBean>> {
    /** A strategy notice row with its analyst's picture, star level and upvote state. */
    public static class DataBean extends AnalystInfoListResponse_1706.DataBean {
        private String anal_image;
        private String star;
        /** Index of this strategy among its analyst's strategies (the detail screen opens it). */
        private int checkedIndex;
        /** "1" when the user has upvoted the analyst. */
        private String click;
        /** The analyst's upvote count. */
        private String favour;

        public String getAnal_image() {
            return anal_image;
        }

        public String getStar() {
            return star;
        }

        public int getCheckedIndex() {
            return checkedIndex;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getFavour() {
            return favour;
        }

        public void setFavour(String favour) {
            this.favour = favour;
        }
    }
}
