package com.fx678.finace.m218.data_1706;

/** An analyst's upvote state and count as last seen by one list, shared with the other list. */
public class LocalUpvote {
    private String id;
    private String status;
    private String num;

    public LocalUpvote(String id, String status, String num) {
        this.id = id;
        this.status = status;
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
