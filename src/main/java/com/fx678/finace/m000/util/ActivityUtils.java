package com.fx678.finace.m000.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about the app's own activities.
 */
public class ActivityUtils {

	/** Whether the app declares the activity class. */
	public static boolean hasActivity(Context context, String className) {
		try {
			context.getPackageManager().getActivityInfo(new ComponentName(context.getPackageName(), className), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
