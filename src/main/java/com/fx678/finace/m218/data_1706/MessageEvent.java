package com.fx678.finace.m218.data_1706;

/**
 * EventBus event posted when a list section is shown: page "1" for the strategies, "2" for the
 * analysts, so that the shown list takes up the other's upvote changes.
 */
public class MessageEvent {
    private String page;

    public MessageEvent(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }
}
