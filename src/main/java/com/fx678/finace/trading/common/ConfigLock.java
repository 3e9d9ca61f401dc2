package com.fx678.finace.trading.common;

import com.fx678.finace.m121.data.PriceData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade quote lists: the current quotes and the previous ones (the reference the screens colour
 * against), plus the other (non-trade) quotes. Every getter hands out a copy, because the screens
 * clear the list they got before asking again.
 */
public class ConfigLock {

    private static ConfigLock instance;

    private List<PriceData> prices = new ArrayList<>();
    private List<PriceData> basePrices = new ArrayList<>();
    private List<PriceData> otherPrices = new ArrayList<>();

    public static synchronized ConfigLock getInstance() {
        if (instance == null) {
            instance = new ConfigLock();
        }
        return instance;
    }

    /** New current quotes; the former current ones become the reference. */
    public synchronized void setPrices(List<PriceData> list) {
        if (!prices.isEmpty()) {
            basePrices = prices;
        } else {
            basePrices = new ArrayList<>(list);
        }
        prices = new ArrayList<>(list);
    }

    /** The trade quotes as the trade server sends them (a JSON array of quotes). */
    public void setPrices(String json) {
        List<PriceData> list = new Gson().fromJson(json, new TypeToken<List<PriceData>>() { }.getType());
        if (list != null) {
            setPrices(list);
        }
    }

    public synchronized List<PriceData> getPrices() {
        return new ArrayList<>(prices);
    }

    public synchronized List<PriceData> getBasePrices() {
        return new ArrayList<>(basePrices);
    }

    public synchronized List<PriceData> getOtherPrices() {
        return new ArrayList<>(otherPrices);
    }

    public synchronized void clear() {
        prices = new ArrayList<>();
        basePrices = new ArrayList<>();
        otherPrices = new ArrayList<>();
    }
}
