package com.fx678.finace.trading.util;

import com.fx678.finace.trading.tdata.TRankListResponse;
import com.fx678.finace.trading.tdata.TTradeOperateResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The trading community requests: the ranking of a span of days and the trade feed (paged by the
 * num of the last row).
 */
public interface TradeApi {

    @GET("trade/rank")
    Observable<TRankListResponse> getRankList(@Query("s") String apiKey, @Query("day") String day,
                                              @Query("time") String time, @Query("key") String sign);

    @GET("trade/operate")
    Observable<TTradeOperateResponse> getOperateList(@Query("s") String apiKey, @Query("num") String lastNum,
                                                      @Query("time") String time, @Query("key") String sign);
}
