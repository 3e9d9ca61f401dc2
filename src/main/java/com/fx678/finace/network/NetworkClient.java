/*
 * Runs each GET on a new thread of its own. The reply text, or null on any failure, is posted to
 * the callback on the main thread, so the callback may touch views.
 */
package com.fx678.finace.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fx678.finace.m000.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests whose reply text is handed to the callback on the main thread (null when the
 * request failed).
 */
public class NetworkClient {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void request(Context context, final String url, final ResponseCallback callback) {
		new Thread("http-get") {
			@Override
			public void run() {
				// get catches every exception, so every failure arrives here as null.
				final String text = get(url);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						callback.onResponse(text);
					}
				});
			}
		}.start();
	}

	private static String get(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			// Any status other than 200 gives null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on success and failure alike, releasing the connection.
			if (connection != null) connection.disconnect();
		}
	}
}
