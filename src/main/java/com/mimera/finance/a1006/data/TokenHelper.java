package com.mimera.finance.a1006.data;

import com.fx678.finace.MyApplication;
import com.mimera.finance.mxxxx.util.AppPreferences;

/**
 * The push device token stored by the main screen.
 */
public class TokenHelper
{
	/** The stored token, or the given default when none is stored. */
	public static String getDeviceToken(String defaultToken)
	{
		String token = AppPreferences.getDeviceToken(MyApplication.getAppContext());
		return token.equals("") ? defaultToken : token;
	}
}
