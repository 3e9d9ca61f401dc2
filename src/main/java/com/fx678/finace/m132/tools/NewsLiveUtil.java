/*
 * Restarts or stops the live news and TTS services. It also posts a news-flash notification whose
 * sound, vibration and display depend on user settings, and which is removed about 52 seconds
 * later.
 */
package com.fx678.finace.m132.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.fx678.finace.R;
import com.fx678.finace.m132.service.NewsFlashLiveS;
import com.fx678.finace.m132.service.TtsPlayS;
import com.fx678.finace.m152.util.ThemeUtils;

public class NewsLiveUtil {

	public static void startAllService(Context context) {
		Intent service = new Intent(context, NewsFlashLiveS.class);
		context.stopService(service);
		context.startService(service);
		service = new Intent(context, TtsPlayS.class);
		context.stopService(service);
		context.startService(service);
	}

	public static void killAllService(Context context) {
		Intent service = new Intent(context, TtsPlayS.class);
		context.stopService(service);
		service = new Intent(context, NewsFlashLiveS.class);
		context.stopService(service);
	}

	/**
	 * 通知.
	 **/
	public static void showNotify(Context context, String data, int playType) {
		if (ThemeUtils.isNotifyOn(context)) {
			// Seconds since the epoch modulo 1,000,000, so ids repeat about every 11.6 days, and
			// two flashes within the same second share an id, the later replacing the earlier.
			final int mNotificationId = (int) (System.currentTimeMillis() / 1000 % 1000000);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setSmallIcon(R.drawable.m000ht_notify_small).setTicker(data).setContentTitle(context.getResources().getString(R.string.app_name) + " - 财经快讯")
					.setContentText(data).setAutoCancel(true).setLights(Color.BLUE, 1000, 1000)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(data)).setAutoCancel(true);

			// Only when no speech playback type is given (zero or below) does the notification
			// carry a chime.
			if (playType <= 0) {// 设置声音
				int sound = ThemeUtils.getSoundIndex(context);
				if (sound > 0 && sound < 7) {
					// Indexes 0 and 1 both hold kx01, but 0 never reaches here, so settings 1 to 6
					// map to kx01 to kx06.
					int[] soundId = { R.raw.kx01, R.raw.kx01, R.raw.kx02, R.raw.kx03, R.raw.kx04, R.raw.kx05, R.raw.kx06 };
					mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId[sound]));
				}
			}
			// 设置震动
			if (ThemeUtils.isVibrateOn(context))
				mBuilder.setVibrate(new long[] { 0, 1000, 1000, 1200 });
			final NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context);

			// Builds the notification and issues it.
			mNotifyMgr.notify(mNotificationId, mBuilder.build());
			// cancel this notification after a delay.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					mNotifyMgr.cancel(mNotificationId);
				};
			}.sendEmptyMessageDelayed(0, 52000);
		}
	}

}
