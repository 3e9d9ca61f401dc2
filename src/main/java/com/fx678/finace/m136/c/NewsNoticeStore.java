package com.fx678.finace.m136.c;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The general notices kept on the device (prefs "prefs_news_notice").
 */
public class NewsNoticeStore {

    public static final String PREFS = "prefs_news_notice";

    /** Clears the kept notices; now = write at once (on exit) instead of in the background. */
    public static void clear(Context context, boolean now) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear();
        if (now) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
