package com.fx678.finace.indicator.tools;

import android.content.Context;

import com.fx678.finace.m000.callback.ResponseCallback;
import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m121.data.HQ_NET;
import com.fx678.finace.m122.listener.PriceUpdateListener;
import com.fx678.finace.network.NetworkClient;

/**
 * Loads the bars of one code for one period (min1 ... month) from the quote server; the reply text
 * goes to the listener's onDataLoaded on the main thread.
 */
public class KLineRequest {

    public void request(String flag, String ex, String code, String timeFlag, Context context, final PriceUpdateListener listener) {
        String time = DateFormatter.getTime(context);
        String url = HQ_NET.getDomain(flag) + "quote/kline?ex=" + ex + "&code=" + code + "&period=" + timeFlag
                + "&time=" + time + "&key=" + HQ_NET.getKey(ex + code + time);
        NetworkClient.request(context, url, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                listener.onDataLoaded(response);
            }
        });
    }
}
