/*
 * Sets up push messaging when the process starts. onCreate calls initUmengPush, which gets the
 * PushAgent for this application, turns its debug mode off, logs the step, and attaches a
 * PushMessageHandler for incoming messages and a NotificationClickHandler for taps on
 * notifications.
 */
package com.mimera.finance;

import android.app.Application;

import com.mimera.finance.a0000.push.NotificationClickHandler;
import com.mimera.finance.a0000.util.LogUtil;
import com.umeng.message.PushAgent;

public class MyApplication extends Application
{
	public static final LogUtil sLog = LogUtil.getInstance();
	private PushAgent pushAgent;

	public void initUmengPush()
	{
		pushAgent = PushAgent.getInstance(this);
		pushAgent.setDebugMode(false);
		sLog.log("initUmengPush");
		
		PushMessageHandler messageHandler = new PushMessageHandler(this);
		pushAgent.setMessageHandler(messageHandler);
		
		NotificationClickHandler notificationClickHandler = new NotificationClickHandler();
		pushAgent.setNotificationClickHandler(notificationClickHandler);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Runs after super.onCreate, and Application.onCreate runs before any activity of the
		// process is created, so the handlers are in place first.
		initUmengPush();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}

}
