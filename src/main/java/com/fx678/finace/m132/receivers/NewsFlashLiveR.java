/*
 * Receives a broadcast whose "onUDP_push" extra holds pushed news text and, when the trimmed text
 * contains both an opening and a closing brace, parses it into a NewsLive with NewsLiveParser,
 * ignoring any parse exception.
 */
package com.fx678.finace.m132.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fx678.finace.m000.util.NewsLiveParser;
import com.fx678.finace.m132.data.NewsLive;

public class NewsFlashLiveR extends BroadcastReceiver{

	@Override
	@SuppressLint("ServiceCast")
	public void onReceive(Context context, Intent intent) {
		String onUDP_push = intent.getStringExtra("onUDP_push");
		NewsLive newslive = null;
		if( !(onUDP_push.trim().indexOf("{") < 0) && !(onUDP_push.trim().indexOf("}") < 0) ){
			
			NewsLiveParser parser=new NewsLiveParser();//解析
			try {
				newslive = parser.parse(onUDP_push.trim());
			} catch (Exception e) {}
		}
	}
	
}
