package com.fx678.finace.m218.callback;

/**
 * Result of a FinanceDataCache update: the resulting state ("1"/"0") or, for a question, "1" or the
 * server's message.
 */
public interface ResultCallback {
    void onResult(String result);
}
