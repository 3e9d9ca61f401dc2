package com.fx678.finace.trading.common;

import android.content.Context;

/**
 * Remembers which order rows of the account page are expanded, by order id.
 */
public class TradeUtils {

    private static final String PREFS = "ttrade_showmore";

    public static boolean isShowMore(Context context, String id) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(id, false);
    }

    public static void setShowMore(Context context, String id, boolean showMore) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(id, showMore).apply();
    }
}
