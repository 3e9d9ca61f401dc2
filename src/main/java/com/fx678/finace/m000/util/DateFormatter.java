package com.fx678.finace.m000.util;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Times and the request signature of the app's REST requests.
 */
public class DateFormatter {

    /**
     * The request time sent with each request (Unix seconds).
     */
    public static String getTime(Context context) {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The request signature: the lower-case MD5 hex of the UTF-8 bytes of the signed text (the
     * request's values in order, then the time).
     */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device's id (Settings.Secure.ANDROID_ID; "" on a device without one, so that the value
     * signed and the value sent stay the same).
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The time label (HH:mm) of a news flash's publish time ("yyyy-MM-dd HH:mm:ss"); other text
     * is shown as it is.
     */
    public static String format(String publishtime) {
        if (publishtime != null && publishtime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})?")) {
            return publishtime.substring(11, 16);
        }
        return publishtime;
    }

    /**
     * The calendar's day string (yyyy-MM-dd) of a year, a 0-based month and a day of month.
     */
    public static String formatDate(int year, int month, int day) {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    /**
     * A calendar day string (yyyy-MM-dd) as the date button shows it: "2026年12月16日".
     */
    public static CharSequence toDisplayText(String date) {
        String[] p = date.split("-");
        if (p.length != 3) {
            return date;
        }
        return p[0] + "年" + Integer.parseInt(p[1]) + "月" + Integer.parseInt(p[2]) + "日";
    }

    /**
     * The short weekday name of a Calendar.DAY_OF_WEEK (1 = Sunday gives "周日").
     */
    public static String weekdayName(int dayOfWeek) {
        return "周" + "日一二三四五六".charAt((dayOfWeek - 1) % 7);
    }

    /**
     * The month name of a 0-based month (11 gives "12月").
     */
    public static String monthName(int month) {
        return (month + 1) + "月";
    }

    /**
     * The current time in Unix seconds (for measuring pauses and refresh intervals).
     */
    public static int getCurrentTime(Context context) {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Keeps the server's timestamp of the latest news reply (prefs "prefs_timestamp", "timestamp").
     */
    public static void saveTimestamp(Context context, String timestamp) {
        context.getSharedPreferences("prefs_timestamp", Context.MODE_PRIVATE).edit().putString("timestamp", timestamp).apply();
    }

    /**
     * A Unix time in seconds, formatted with the pattern (device time zone).
     */
    public static String format(long unixSeconds, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(new java.util.Date(unixSeconds * 1000));
    }

    /**
     * A Unix time in seconds given as text (as getTime gives it), formatted with the pattern.
     */
    public static String formatDate(String unixSeconds, String pattern) {
        return format(Long.parseLong(unixSeconds.trim()), pattern);
    }
}
