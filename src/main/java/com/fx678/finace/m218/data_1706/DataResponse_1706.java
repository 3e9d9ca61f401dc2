package com.fx678.finace.m218.data_1706;

/** A reply with data: a list of rows or one object. */
public class DataResponse_1706<D> extends Response_1706 {
    private D data;

    public D getData() {
        return data;
    }
}
