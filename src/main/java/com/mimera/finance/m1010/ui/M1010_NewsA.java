package com.mimera.finance.m1010.ui;

import com.fx678.finace.m111.ui.MainHomeA;

/**
 * This version's news screen: the app's news list screen (MainHomeA). newsType is the news type
 * the main screen picks before its tabs are made.
 */
public class M1010_NewsA extends MainHomeA
{
	public static String newsType;
}
