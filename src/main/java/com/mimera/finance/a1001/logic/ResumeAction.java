package com.mimera.finance.a1001.logic;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * What the main screen does on every resume: records the resume for analytics.
 */
public class ResumeAction
{
	public void run(Activity activity)
	{
		MobclickAgent.onResume(activity);
	}
}
