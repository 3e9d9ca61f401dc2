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
     * The device's id (Settings.Secure.ANDROID_ID).
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
