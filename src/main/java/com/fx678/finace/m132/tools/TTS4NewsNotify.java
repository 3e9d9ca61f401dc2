package com.fx678.finace.m132.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.fx678.finace.R;

/**
 * Keeps one ongoing notification with a custom layout that shows the current title and a play or
 * pause button. Its buttons and body each send the same tts.notify broadcast with a notifyButton
 * extra: 1 for play, 3 for close and 4 for the body. The request code matches the extra, so
 * FLAG_UPDATE_CURRENT keeps three separate pending intents. Callers change playString or isPlaying
 * and call notifyChange, or call upNotifyView, to repost it.
 */
public class TTS4NewsNotify {
	private Notification notification;
	public NotificationManager nm;
	private RemoteViews contentview;
	private int playType = 0;

	private Context context;

	public TTS4NewsNotify(Context context, int playType, String playString) {
		this.context = context;
		this.playType = playType;
		this.playString = playString;
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Set before initNotify so that the first posting shows the pause icon.
		isPlaying = true;
		initNotify();
	}

	private void initNotify() {
		int notifyId = 4;
		Intent notifyIntent = new Intent("com.mimera.finance.m132.service.tts.notify").putExtra("notifyButton", notifyId);
		PendingIntent appIntent = PendingIntent.getBroadcast(context, notifyId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentIntent(appIntent);
		builder.setSmallIcon(R.drawable.m000ht_notify_white);
		builder.setAutoCancel(false);
		notification = builder.build();
		notification.flags |= Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"即"正在运行"组中
		notification.flags |= Notification.FLAG_NO_CLEAR; // 表明在点击了通知栏中的"清除通知"后，此通知不清除，
															// 经常与FLAG_ONGOING_EVENT一起使用
		contentview = new RemoteViews(context.getPackageName(), R.layout.m132news_notify_tts);
		notifyChange();
	}

	public String playString;
	public boolean isPlaying;

	public void notifyChange() {
		contentview.setTextViewText(R.id.tts_title, playString);
		if (isPlaying) {
			contentview.setImageViewResource(R.id.tts_play, R.drawable.m132news_live_pause);
		} else {
			contentview.setImageViewResource(R.id.tts_play, R.drawable.m132news_live_play);
		}

		contentview.setOnClickPendingIntent(R.id.tts_close,
				PendingIntent.getBroadcast(context, 3, new Intent("com.mimera.finance.m132.service.tts.notify").putExtra("notifyButton", 3), PendingIntent.FLAG_UPDATE_CURRENT));
		contentview.setOnClickPendingIntent(R.id.tts_play,
				PendingIntent.getBroadcast(	context, 1, new Intent("com.mimera.finance.m132.service.tts.notify").putExtra("notifyButton", 1),	PendingIntent.FLAG_UPDATE_CURRENT));
		// 绑定自定义layout
		notification.contentView = contentview;
		// send currentnotification.
		nm.notify(1322017, notification);
	}

	public void upNotifyView(String string) {
		this.playString = string;
		notifyChange();
	}
}
