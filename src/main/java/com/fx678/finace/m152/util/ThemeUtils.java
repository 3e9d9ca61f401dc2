package com.fx678.finace.m152.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's display and news-flash settings, kept in the SharedPreferences file "theme_settings":
 * night mode, the pending day/night switch (guide flags) that the list screens rebuild for, the
 * colour and refresh flags MainA acts on, and the flash notification, sound, vibration and voice.
 */
public class ThemeUtils {

	public static final String PREFS = "theme_settings";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean isNightMode(Context context) {
		return prefs(context).getBoolean("night_mode", false);
	}

	/** True while a day/night switch waits for the screens to rebuild (the guide flag). */
	public static boolean isThemeChanged(Context context) {
		return prefs(context).getBoolean("theme_changed", false);
	}

	public static void setGuideFlag(Context context, boolean value) {
		put(context, "theme_changed", value);
	}

	public static boolean getDayGuideFlag(Context context) {
		return prefs(context).getBoolean("day_guide", false);
	}

	public static void setDayGuideFlag(Context context, boolean value) {
		put(context, "day_guide", value);
	}

	public static boolean isColorChanged(Context context) {
		return prefs(context).getBoolean("color_changed", false);
	}

	public static void setColorChanged(Context context, boolean value) {
		put(context, "color_changed", value);
	}

	public static boolean isRefreshPending(Context context) {
		return prefs(context).getBoolean("refresh_pending", false);
	}

	public static void setRefreshPending(Context context, boolean value) {
		put(context, "refresh_pending", value);
	}

	public static boolean isNotifyOn(Context context) {
		return prefs(context).getBoolean("notify_on", true);
	}

	/** The flash sound: 0 none, 1..6 the sounds kx01..kx06. */
	public static int getSoundIndex(Context context) {
		return prefs(context).getInt("sound_index", 1);
	}

	public static boolean isVibrateOn(Context context) {
		return prefs(context).getBoolean("vibrate_on", false);
	}

	/** The read-aloud voice name ("xiaoyan" female, "xiaofeng" male). */
	public static String getVoiceName(Context context) {
		return prefs(context).getString("voice_name", "xiaoyan");
	}
}
