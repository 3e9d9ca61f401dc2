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
		Intent cityIntent = new Intent();
		cityIntent.setAction("com.mimera.finance.m132.service.tts.play");
		cityIntent.putExtra("tts_play_come4", come4);
		cityIntent.putExtra("tts_play_type", playType);
		cityIntent.putExtra("tts_play_state", playState);
		cityIntent.putStringArrayListExtra("tts_play_array_newsid", newsids);
		cityIntent.putStringArrayListExtra("tts_play_array_speaking", speakings);
		cityIntent.putExtra("tts_play_position", position);
		ctx.sendBroadcast(cityIntent);
	}

	public static void sendBR2TtsUp(Context ctx, int viewId, int to4, int playType, int playState, int position, String newsid, String errortext,
			NewsLive dataMap) {
		Intent cityIntent = new Intent();
		// viewId is appended to the action, so only a receiver for that view gets it; viewId 2
		// gives "...tts.view2".
		cityIntent.setAction("com.mimera.finance.m132.service.tts.view" + viewId);
		cityIntent.putExtra("tts2view_type", to4);
		cityIntent.putExtra("tts_play_type", playType);
		cityIntent.putExtra("tts_play_state", playState);
		cityIntent.putExtra("tts_play_position", position);
		cityIntent.putExtra("tts_play_newsid", newsid);
		cityIntent.putExtra("tts_up_error_string", errortext);
		// This putExtra overload requires NewsLive to be Parcelable or Serializable.
		cityIntent.putExtra("tts_up_data_item", dataMap);
		ctx.sendBroadcast(cityIntent);
	}

	public static void sendBR2TtsAddData(Context ctx, ArrayList<String> speakings, ArrayList<String> newsids) {
		Intent cityIntent = new Intent();
		cityIntent.setAction("com.mimera.finance.m132.service.tts.adddata");
		cityIntent.putStringArrayListExtra("tts_play_array_newsid", newsids);
		cityIntent.putStringArrayListExtra("tts_play_array_speaking", speakings);
		ctx.sendBroadcast(cityIntent);
	}

	public static void sendBR2Tts(Context ctx, String action) {
		Intent cityIntent = new Intent();
		cityIntent.setAction(action);
		ctx.sendBroadcast(cityIntent);
	}

	/**
	 * Type 0 carries raw push data with empty id and date fields.
	 */
	public static void sentBR2UdpData(Context ctx, String data) {
		sentBR2UdpData(ctx, 0, data, "", "");
	}

	/**
	 * Type 1 carries only an id and a date with empty data; the date goes under the
	 * "news_udp_push_speaking" key.
	 */
	public static void sentBR2UdpData(Context ctx, String newsid, String date_published) {
		sentBR2UdpData(ctx, 1, "", newsid, date_published);
	}

	private static void sentBR2UdpData(Context ctx, int type, String data, String newsid, String date_published) {
		Intent cityIntent = new Intent();
		cityIntent.setAction("com.mimera.finance.m132.service.liveudp");
		cityIntent.putExtra("news_udp_type", type);
		cityIntent.putExtra("news_udp_push_data", data);
		cityIntent.putExtra("news_udp_push_id", newsid);
		cityIntent.putExtra("news_udp_push_speaking", date_published);
		ctx.sendBroadcast(cityIntent);
	}

}
