package com.fx678.finace.m122.listener;

import com.fx678.finace.m121.data.PriceData;

/**
 * A chart fed by live quotes and by the bars its request loaded.
 */
public interface PriceUpdateListener {
    void onPriceUpdate(PriceData data);

    /** The raw reply of the bar request. */
    void onDataLoaded(String data);
}
