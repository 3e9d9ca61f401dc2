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
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(15000);
			if (c.getResponseCode() != 200) return null;
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) c.disconnect();
		}
	}
}
