package com.fx678.finace.m218.callback;

import java.util.List;

/**
 * Result of a FinanceDataCache list load: the rows and the response's count (the page size for
 * paged lists, 0 where the response has none).
 */
public interface DataCallback<T> {
    void onSuccess(List<T> list, int count);

    void onError(Throwable e);
}
