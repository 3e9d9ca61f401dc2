package com.fx678.finace.m218.data_1706;

/** The fields every answer or strategy row holds: its id, its analyst and its time. */
public class Row_1706 {
    private String id;
    private String anal_id;
    private String anal_name;
    private String time;

    public String getId() {
        return id;
    }

    public String getAnal_id() {
        return anal_id;
    }

    public String getAnal_name() {
        return anal_name;
    }

    public String getTime() {
        return time;
    }
}
