package com.fx678.finace.m121.data;

import com.fx678.finace.MyApplication;
import com.fx678.finace.R;

import java.security.MessageDigest;

/**
 * The quote server's addresses: the list of an exchange's quotes and the intraday/5-day series.
 * The server base comes from res/values/settings.xml (server_http_base).
 */
public class HQ_NET {

	/** The server base of a list flag ("hq", "single", "flag_yb"): all are served by one host. */
	public static String getDomain(String flag) {
		return MyApplication.getAppContext().getString(R.string.server_http_base);
	}

	/** The request key: the MD5 hex of the signed text (exchange + code + time, or exchange + time). */
	public static String getKey(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** The quotes of one exchange; key = getKey(ex + time). */
	public static String getUrlList(String domain, String ex, String time, String key) {
		return domain + "quote/list?ex=" + ex + "&time=" + time + "&key=" + key;
	}

	/** The intraday (type 0) or 5-day (type 1) series of a code; key = getKey(ex + code + time). */
	public static String getUrlMarketTime(String domain, String ex, String code, String time, String key, int type) {
		return domain + "quote/time?ex=" + ex + "&code=" + code + "&time=" + time + "&key=" + key + "&type=" + type;
	}
}
