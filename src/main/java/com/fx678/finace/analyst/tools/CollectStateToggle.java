package com.fx678.finace.analyst.tools;

/**
 * The request a collect or upvote toggle sends: "2" (cancel) when the row is on ("1"), else "1".
 */
public class CollectStateToggle {

    public static String nextState(String current) {
        return "1".equals(current) ? "2" : "1";
    }
}
