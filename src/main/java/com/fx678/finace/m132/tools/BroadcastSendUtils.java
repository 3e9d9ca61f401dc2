/*
 * Wraps app broadcasts in intents. On the text-to-speech side there are play, view-update,
 * add-data and bare-action messages; on the live UDP news side there are two message types told
 * apart by an integer extra. Each method only fills extras and calls sendBroadcast, so receivers
 * must read the same action strings and keys.
 */
package com.fx678.finace.m132.tools;

import android.content.Context;
import android.content.Intent;

import com.fx678.finace.m132.data.NewsLive;

import java.util.ArrayList;

/**
 * 发送数据工具类
 */

public class BroadcastSendUtils {

	public static void sound2PauseTTS(Context ctx) {
		sendBR2Tts(ctx, "com.mimera.finance.m132.service.tts.soundchannel");
	}

	public static void sendBR2TtsPlay(Context ctx, int come4, int playType, int playState, ArrayList<String> speakings, ArrayList<String> newsids,
			int position) {
		Intent intent = new Intent();
		intent.setAction("com.mimera.finance.m132.service.tts.play");
		intent.putExtra("tts_play_come4", come4);
		intent.putExtra("tts_play_type", playType);
		intent.putExtra("tts_play_state", playState);
		intent.putStringArrayListExtra("tts_play_array_newsid", newsids);
		intent.putStringArrayListExtra("tts_play_array_speaking", speakings);
		intent.putExtra("tts_play_position", position);
		ctx.sendBroadcast(intent);
	}

	public static void sendBR2TtsUp(Context ctx, int viewId, int viewType, int playType, int playState, int position, String newsid, String errortext,
			NewsLive item) {
		Intent intent = new Intent();
		// The view id is appended to the action, so each receiver hears only the updates addressed
		// to its own id; for example, id 2 gives an action ending in view2.
		intent.setAction("com.mimera.finance.m132.service.tts.view" + viewId);
		intent.putExtra("tts2view_type", viewType);
		intent.putExtra("tts_play_type", playType);
		intent.putExtra("tts_play_state", playState);
		intent.putExtra("tts_play_position", position);
		intent.putExtra("tts_play_newsid", newsid);
		intent.putExtra("tts_up_error_string", errortext);
		intent.putExtra("tts_up_data_item", item);
		ctx.sendBroadcast(intent);
	}

	public static void sendBR2TtsAddData(Context ctx, ArrayList<String> speakings, ArrayList<String> newsids) {
		Intent intent = new Intent();
		intent.setAction("com.mimera.finance.m132.service.tts.adddata");
		intent.putStringArrayListExtra("tts_play_array_newsid", newsids);
		intent.putStringArrayListExtra("tts_play_array_speaking", speakings);
		ctx.sendBroadcast(intent);
	}

	public static void sendBR2Tts(Context ctx, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		ctx.sendBroadcast(intent);
	}

	public static void sentBR2UdpData(Context ctx, String data) {
		// Type 0 carries the raw pushed text, with empty id and publish-date extras.
		sentBR2UdpData(ctx, 0, data, "", "");
	}

	public static void sentBR2UdpData(Context ctx, String newsid, String date_published) {
		// Type 1 carries only an id and a publish date, with empty data.
		sentBR2UdpData(ctx, 1, "", newsid, date_published);
	}

	private static void sentBR2UdpData(Context ctx, int type, String data, String newsid, String date_published) {
		Intent intent = new Intent();
		intent.setAction("com.mimera.finance.m132.service.liveudp");
		intent.putExtra("news_udp_type", type);
		intent.putExtra("news_udp_push_data", data);
		intent.putExtra("news_udp_push_id", newsid);
		intent.putExtra("news_udp_push_speaking", date_published);
		ctx.sendBroadcast(intent);
	}

}
