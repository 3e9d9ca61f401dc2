package com.mimera.finance;

import android.content.Context;

import com.umeng.message.UmengMessageHandler;

/**
 * Handles push messages for the application (set on PushAgent by MyApplication).
 */
public class PushMessageHandler extends UmengMessageHandler
{
	private final Context context;

	public PushMessageHandler(Context context)
	{
		this.context = context;
	}
}
