package com.fx678.finace.m000.util;

import android.content.Context;

import com.fx678.finace.m152.util.WidgetPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the widget's quotes.
 */
public class TimeUtils {

	/** When the custom quotes were last fetched (ms). */
	public static long getUpdateTime(Context context) {
		return WidgetPrefs.getUpdateTime(context);
	}

	public static String formatTime(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}
}
