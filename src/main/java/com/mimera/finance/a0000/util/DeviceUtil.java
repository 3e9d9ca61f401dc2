package com.mimera.finance.a0000.util;

import android.content.Context;
import android.os.SystemClock;

import com.fx678.finace.m000.util.NetworkUtil;

/**
 * Device state used by the launch advert check.
 */
public class DeviceUtil
{
	/** Milliseconds since boot, including deep sleep. */
	public static long getTimeSinceBoot()
	{
		return SystemClock.elapsedRealtime();
	}

	public static boolean isNetworkAvailable(Context context)
	{
		return NetworkUtil.isNetworkAvailable(context);
	}
}
