package com.fx678.finace.trading.common;

import android.content.Context;
import android.util.Base64;

import com.umeng.analytics.MobclickAgent;

import java.nio.charset.Charset;

/**
 * Encoding of the trade commands and number parsing for the trading screens.
 */
public class JsonUtils {

    /** A trade command as sent: the UTF-8 bytes of the pipe-separated text in Base64. */
    public static String encode(String command) {
        return Base64.encodeToString(command.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /** The number in the text; 0 for empty text or text that is no number (such as "."). */
    public static Double toDouble(String text) {
        if (text == null) {
            return 0d;
        }
        try {
            return Double.valueOf(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /** Page statistics of a trading screen. */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
