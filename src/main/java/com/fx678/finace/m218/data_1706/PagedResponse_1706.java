package com.fx678.finace.m218.data_1706;

import java.util.List;

/** A reply of one page of rows and the page size (more). */
public class PagedResponse_1706<T> extends DataResponse_1706<List<T>> {
    private int more;

    public int getMore() {
        return more;
    }
}
