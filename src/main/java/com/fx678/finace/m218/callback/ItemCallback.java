/*
 * Receives one analyst's information, or the error, when that single-analyst load finishes.
 */
package com.fx678.finace.m218.callback;

import com.fx678.finace.m218.data_1706.AnalystInfoResponse_1706;

/** Result of FinanceDataCache.loadAnalystInfo. */
public interface ItemCallback {
    void onSuccess(AnalystInfoResponse_1706.DataBean data);

    void onError(Throwable e);
}
