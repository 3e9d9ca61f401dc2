package com.mimera.finance.a0000.ui;

/**
 * Base of this version's tab host screen (the app's tab base with the status bar colour).
 */
public class BaseTabActivity extends com.fx678.finace.m000.ui.BaseTabActivity
{
	/** Colours the status bar with a colour resource. */
	protected void setStatusBarColor(int colorRes)
	{
		setNotifyWindowColor(colorRes);
	}
}
