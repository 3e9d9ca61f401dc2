package com.fx678.finace.m151.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user: id (openid) and token from login, kept in the "user_session" prefs.
 */
public class UserSession {

    private static final String PREFS = "user_session";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "token";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the user id and token of a login.
     */
    public static void save(Context context, String userId, String token) {
        prefs(context).edit().putString(KEY_USER_ID, userId).putString(KEY_TOKEN, token).apply();
    }

    /**
     * Forgets the user.
     */
    public static void logout(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static boolean isLoggedIn(Context context) {
        return !"".equals(getUserId(context));
    }

    /**
     * The user id, "" when nobody is logged in.
     */
    public static String getUserId(Context context) {
        return prefs(context).getString(KEY_USER_ID, "");
    }

    /**
     * The token, "" when nobody is logged in.
     */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }
}
