package com.fx678.finace.trading.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The trading session: the user id (login name), the trading account id and the session token.
 * Written by TConfigIS when the trading hub starts (the account id from the server's account info)
 * and cleared by TLogoutIS. getAccount is the account id and getUserToken the token.
 */
public class AccountUtils {

    static final String PREFS = "ttrade_account";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setSession(Context context, String userId, String token) {
        prefs(context).edit().putString("userId", userId).putString("token", token).commit();
    }

    public static void setAccountId(Context context, String accountId) {
        prefs(context).edit().putString("accountId", accountId).commit();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("userId", "");
    }

    public static String getAccountId(Context context) {
        return prefs(context).getString("accountId", "");
    }

    public static String getAccount(Context context) {
        return getAccountId(context);
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static String getUserToken(Context context) {
        return getToken(context);
    }

    public static boolean isLoggedIn(Context context) {
        return getToken(context).length() > 0 && getAccountId(context).length() > 0;
    }
}
