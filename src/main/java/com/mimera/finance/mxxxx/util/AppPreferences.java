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
}
