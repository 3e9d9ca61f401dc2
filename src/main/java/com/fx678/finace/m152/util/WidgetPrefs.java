package com.fx678.finace.m152.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The home-screen widget's settings and data, in the SharedPreferences file "widget_prefs": the
 * custom list's last quotes (the quote server's JSON text), their update time, the widget ids, the
 * refresh interval and the opened-from-widget flag.
 */
public class WidgetPrefs {

	public static final String PREFS = "widget_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The custom list's quotes as last fetched (a JSON array), "" before the first fetch. */
	public static String getCustomCodes(Context context) {
		return prefs(context).getString("custom_codes", "");
	}

	public static void setCustomCodes(Context context, String quotes) {
		prefs(context).edit().putString("custom_codes", quotes).commit();
	}

	/** When the quotes were fetched (ms), 0 before. */
	public static long getUpdateTime(Context context) {
		return prefs(context).getLong("update_time", 0);
	}

	public static void setUpdateTime(Context context, long time) {
		prefs(context).edit().putLong("update_time", time).commit();
	}

	/**
	 * The widget ids, each as ",id," after a leading ",": ",,12,,15,". The refresh splits this on
	 * ",," and takes the parts from index 1, so the leading "," keeps the first id among them.
	 */
	public static String getWidgetIds(Context context) {
		return prefs(context).getString("widget_ids", ",");
	}

	public static void setWidgetIds(Context context, String ids) {
		prefs(context).edit().putString("widget_ids", ids).commit();
	}

	/** "refresh_non_auto" (manual) or the automatic refresh's seconds. */
	public static String getRefreshInterval(Context context) {
		return prefs(context).getString("refresh_interval", "refresh_non_auto");
	}

	public static void setFromWidget(Context context, boolean fromWidget) {
		prefs(context).edit().putBoolean("from_widget", fromWidget).commit();
	}
}
