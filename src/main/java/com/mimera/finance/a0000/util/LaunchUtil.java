package com.mimera.finance.a0000.util;

import android.app.Activity;

/**
 * Start-up step of the main screen: logs the launch.
 */
public class LaunchUtil
{
	public static void init(Activity activity)
	{
		LogUtil.getInstance().log("launch " + activity.getClass().getName());
	}
}
