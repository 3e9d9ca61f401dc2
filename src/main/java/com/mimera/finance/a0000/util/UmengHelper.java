/*
 * Reads the app's own package data. Manifest meta-data comes through a static method that takes
 * any Context. Version code, version name and package name come through an instance bound to the
 * application context. A failed package lookup becomes 0 or empty text instead of an exception.
 */
package com.mimera.finance.a0000.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fx678.finace.MyApplication;

/**
 * The app's package, version and manifest meta-data (for the home screen's info toast).
 */
public class UmengHelper
{
	/**
	 * Taken when the helper is created, so MyApplication's context must already be available at
	 * that point.
	 */
	private final Context context = MyApplication.getAppContext();

	/** A meta-data value of the application, or "" when there is none. */
	public static String getMetaData(Context context, String name)
	{
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing meta-data bundle and a missing key both end up as "". A numeric value
			// comes back as its text, so 5 becomes "5".
			Object value = info.metaData == null ? null : info.metaData.get(name);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public int getVersionCode()
	{
		PackageInfo pi = packageInfo();
		return pi == null ? 0 : pi.versionCode;
	}

	public String getPackageName()
	{
		return context.getPackageName();
	}

	public String getVersionName()
	{
		PackageInfo pi = packageInfo();
		return pi == null || pi.versionName == null ? "" : pi.versionName;
	}

	private PackageInfo packageInfo()
	{
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
