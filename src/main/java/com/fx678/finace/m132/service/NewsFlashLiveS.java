/*
 * Runs a background service that owns the UDP push connection. onCreate builds a
 * FreshUDPThreadManage with the service itself as listener and context. Each pushed string arrives
 * in onUDP_push and is trimmed and rebroadcast through BroadcastSendUtils. onDestroy closes the
 * UDP connection.
 */
package com.fx678.finace.m132.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fx678.finace.m000.listener.UdpPushListener;
import com.fx678.finace.m132.threads.FreshUDPThreadManage;
import com.fx678.finace.m132.tools.BroadcastSendUtils;

public class NewsFlashLiveS extends Service implements UdpPushListener{
	
	private FreshUDPThreadManage threadManager;
	private Context context;
	private UdpPushListener udpListener;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		udpListener = this;
		threadManager = new FreshUDPThreadManage(udpListener,context);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, and onCreate
		// then rebuilds the UDP thread manager.
		return START_STICKY;
	}
	
	@Override
	public void onUDP_push(String string){
		BroadcastSendUtils.sentBR2UdpData(context, string.trim());
	}
	
	@Override
	public void onDestroy() {
		threadManager.closeUDP();
		super.onDestroy();
	}
	
}
