package com.mimera.finance.a0000.util;

import android.content.Context;

import com.fx678.finace.m000.util.DateFormatter;

/**
 * The time and the signature sent with the advert requests (the app's request signing).
 */
public class RequestUtil
{
	public static String getTimestamp(Context context)
	{
		return DateFormatter.getTime(context);
	}

	/** The key of a request: the signature of its values joined in order. */
	public static String generateSign(String text)
	{
		return DateFormatter.sign(text);
	}
}
