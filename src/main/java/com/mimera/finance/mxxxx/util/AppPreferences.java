package com.mimera.finance.mxxxx.util;

import android.content.Context;

/**
 * The app's settings.
 */
public class AppPreferences {

    private static final String PREFS = "app_settings";

    /** Whether the dark theme is chosen. */
    public static boolean isDarkTheme(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("dark_theme", false);
    }

    /** Whether push messages are wanted (on unless turned off). */
    public static boolean isPushEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("push_enabled", true);
    }

    /** The push registration id of this device, "" when none is stored. */
    public static String getDeviceToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("device_token", "");
    }

    public static void setDeviceToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("device_token", token).apply();
    }

    /** Whether the device is registered for push. */
    public static void setPushRegistered(Context context, boolean registered) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("push_registered", registered).apply();
    }
}
