package com.fx678.finace.m152.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The home-screen widget's settings, in the SharedPreferences file "widget_settings": the cached
 * quote text of the custom list (a quote list reply, read by PriceParser), the known widget ids
 * (",id," segments), the refresh interval ("refresh_non_auto" or seconds) and whether the app was
 * opened from the widget.
 */
public class WidgetPrefs {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("widget_settings", Context.MODE_PRIVATE);
	}

	public static String getCustomCodes(Context context) {
		return prefs(context).getString("custom_codes", "");
	}

	public static String getWidgetIds(Context context) {
		return prefs(context).getString("widget_ids", "");
	}

	public static void setWidgetIds(Context context, String ids) {
		prefs(context).edit().putString("widget_ids", ids).commit();
	}

	public static String getRefreshInterval(Context context) {
		return prefs(context).getString("refresh_interval", "refresh_non_auto");
	}

	public static void setFromWidget(Context context, boolean fromWidget) {
		prefs(context).edit().putBoolean("from_widget", fromWidget).commit();
	}
}
