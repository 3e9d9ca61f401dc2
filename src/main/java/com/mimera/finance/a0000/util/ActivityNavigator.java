package com.mimera.finance.a0000.util;

import android.app.Activity;
import android.content.Context;

import com.fx678.finace.m000.util.Navigator;

/**
 * Opens this version's screens and web pages through the app's Navigator; the key is the
 * analytics event recorded for the opening.
 */
public class ActivityNavigator
{
	public static void openPage(Context context, String key, Class<?> target)
	{
		Navigator.openActivity(context, key, target);
	}

	public static void openPage(Context context, Class<?> target)
	{
		Navigator.open(context, target);
	}

	public static void openUrl(Context context, String title, String url)
	{
		Navigator.openUrl(context, title, url);
	}

	public static void openWebPageWithTitle(Context context, String key, String title, String url)
	{
		Navigator.openWebPageWithKey(context, key, title, url);
	}

	/** A web page without a title of its own. */
	public static void openWebPage(Context context, String key, String url)
	{
		Navigator.openWebPageWithKey(context, key, "", url);
	}

	/** Finishes the activity and every activity below it in its task. */
	public static void finishAll(Activity activity)
	{
		activity.finishAffinity();
	}
}
