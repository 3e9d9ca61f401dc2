package com.fx678.finace.m218.data_1706;

import java.io.Serializable;

/** What every 1706 reply holds: code (0 on success, else msg is the server's message). */
public class Response_1706 implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
