package com.fx678.finace.m218.callback;

import java.util.List;

/** Result of FinanceDataCache.loadAnalystInfoList: rows, page size and the bought flag. */
public interface AnalystListCallback<T> {
    void onSuccess(List<T> list, int more, String buy);

    void onError(Throwable e);
}
