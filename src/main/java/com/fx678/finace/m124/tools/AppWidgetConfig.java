package com.fx678.finace.m124.tools;

import android.content.Context;

import com.fx678.finace.m000.util.DateFormatter;
import com.fx678.finace.m121.data.HQ_NET;
import com.fx678.finace.m123.db.CustomCodesDb;
import com.fx678.finace.m124.receiver.AppWidgetCustomProvider;
import com.fx678.finace.m152.util.WidgetPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fetches the current quotes of the custom list ("hq") from the quote server and stores them, in
 * the list's order, with the time, in WidgetPrefs; the widget then draws its rows from them.
 */
public class AppWidgetConfig {

	private static final int TIMEOUT = 3000;

	/**
	 * The callers redraw right after this returns, so it waits for the fetch, which runs on its own
	 * thread (no network on the main thread). On a failure the stored quotes stay as they were.
	 */
	public void update(final Context context) {
		CustomCodesDb db = new CustomCodesDb(context, AppWidgetCustomProvider.FLAG);
		final String codes = db.getCodes();
		db.close();
		Thread t = new Thread("widget-update") {
			@Override
			public void run() {
				JsonArray quotes = fetch(context, codes);
				if (quotes != null) {
					WidgetPrefs.setCustomCodes(context, quotes.toString());
					WidgetPrefs.setUpdateTime(context, System.currentTimeMillis());
				}
			}
		};
		t.start();
		try {
			t.join(2 * TIMEOUT);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The entries' quotes ("excode|code" each), asked per exchange; null when a request fails. */
	private static JsonArray fetch(Context context, String codes) {
		Map<String, JsonObject> byEntry = new LinkedHashMap<String, JsonObject>();
		Map<String, JsonArray> byExchange = new LinkedHashMap<String, JsonArray>();
		for (String entry : codes.split(",")) {
			int bar = entry.indexOf('|');
			if (bar <= 0) {
				continue;
			}
			String ex = entry.substring(0, bar);
			if (!byExchange.containsKey(ex)) {
				String time = DateFormatter.getTime(context);
				String url = HQ_NET.getUrlList(HQ_NET.getDomain("hq"), ex, time, HQ_NET.getKey(ex + time));
				try {
					byExchange.put(ex, new JsonParser().parse(get(url)).getAsJsonArray());
				} catch (Exception e) {
					return null;
				}
			}
			String code = entry.substring(bar + 1);
			for (JsonElement q : byExchange.get(ex)) {
				if (code.equals(q.getAsJsonObject().get("price_code").getAsString())) {
					byEntry.put(entry, q.getAsJsonObject());
				}
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject q : byEntry.values()) {
			out.add(q);
		}
		return out;
	}

	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(TIMEOUT);
		c.setReadTimeout(TIMEOUT);
		try {
			if (c.getResponseCode() != 200) {
				throw new java.io.IOException("HTTP " + c.getResponseCode());
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			c.disconnect();
		}
	}
}
