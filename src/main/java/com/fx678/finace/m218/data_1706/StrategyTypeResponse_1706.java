/*
 * Holds the strategy-type reply: the types arrive as the data list, and the star levels sit in a
 * separate field beside them. Both bean classes also have constructors, so entries can be built in
 * code as well as parsed.
 */
package com.fx678.finace.m218.data_1706;

import java.util.List;

/** Reply of the strategy-type request: the strategy types and the star levels. */
public class StrategyTypeResponse_1706 extends DataResponse_1706<List<StrategyTypeResponse_1706.StrategyBean>> {
    /**
     * Star levels sit outside data, so getData returns only the types and getStars returns the
     * levels.
     */
    private List<StarsBean> stars;

    public List<StarsBean> getStars() {
        return stars;
    }

    public static class StrategyBean {
        private String id;
        private String name;

        public StrategyBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class StarsBean {
        private String star;
        private String name;

        public StarsBean(String star, String name) {
            this.star = star;
            this.name = name;
        }

        public String getStar() {
            return star;
        }

        public String getName() {
            return name;
        }
    }
}
