/*
 * Turns the chart server's JSON replies into KLineBean lists: single-period bars, or one list of
 * bars per day for the 5-day chart. Both methods run every bar through the same reader, and any
 * read error empties the whole result.
 */
package com.fx678.finace.m122.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the chart server's replies. Bars: {"list":[{"time":unixSeconds,"open":..,"high":..,
 * "low":..,"close":..,"vol":..},...]}; 5-day: {"days":[{"date":"yyyy-MM-dd","list":[bars]},...]}.
 * A reply that cannot be read gives an empty list.
 */
public class DataParse {

    public static List<KLineBean> getKLineDatas(String response) {
        List<KLineBean> beans = new ArrayList<>();
        try {
            // A reply without "list" gives an empty result rather than an error, because readBars
            // returns at once on a null array.
            readBars(new JSONObject(response).optJSONArray("list"), beans);
        } catch (Exception e) {
            // A bar missing a required field throws midway through the loop; clearing drops the
            // bars already added, so the caller gets all bars or none.
            beans.clear();
        }
        return beans;
    }

    public static List<List<KLineBean>> getKLineDatas5(String response) {
        List<List<KLineBean>> days = new ArrayList<>();
        try {
            // Unlike "list", "days" is required here: getJSONArray throws when it is missing,
            // which yields an empty result.
            JSONArray a = new JSONObject(response).getJSONArray("days");
            for (int i = 0; i < a.length(); i++) {
                List<KLineBean> day = new ArrayList<>();
                // A day without "list" still adds an empty list, so the day count always matches
                // the reply's "days" array.
                readBars(a.getJSONObject(i).optJSONArray("list"), day);
                days.add(day);
            }
        } catch (Exception e) {
            days.clear();
        }
        return days;
    }

    private static void readBars(JSONArray list, List<KLineBean> into) throws Exception {
        if (list == null) return;
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            KLineBean b = new KLineBean();
            // time, open, high, low and close are required (getLong or getDouble throws when they
            // are missing), while a missing vol becomes 0.
            b.dateUnix = o.getLong("time");
            b.open = (float) o.getDouble("open");
            b.high = (float) o.getDouble("high");
            b.low = (float) o.getDouble("low");
            b.close = (float) o.getDouble("close");
            b.vol = (float) o.optDouble("vol", 0);
            into.add(b);
        }
    }
}
