package com.mimera.finance.a0000.ui;

import android.content.Context;

import com.fx678.finace.m000.ui.BaseACA;

/**
 * Base of this version's screens (the app's screen base).
 */
public class BaseActivity extends BaseACA
{
	public Context getActivityContext()
	{
		return this;
	}
}
