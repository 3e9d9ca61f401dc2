/*
 * Sends every message at debug level under the single tag "finance", through an eagerly created
 * shared instance.
 */
package com.mimera.finance.a0000.util;

import android.util.Log;

/**
 * The application's log.
 */
public class LogUtil
{
	private static final LogUtil instance = new LogUtil();

	public static LogUtil getInstance()
	{
		return instance;
	}

	public void log(String message)
	{
		Log.d("finance", message);
	}
}
