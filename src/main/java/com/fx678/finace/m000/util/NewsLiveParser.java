package com.fx678.finace.m000.util;

import com.fx678.finace.m132.data.NewsLive;
import com.google.gson.Gson;

/**
 * Reads one pushed news flash (JSON text).
 */
public class NewsLiveParser {

	/** The flash, or null when the text is no flash. */
	public NewsLive parse(String json) {
		try {
			NewsLive live = new Gson().fromJson(json, NewsLive.class);
			return live != null && live.getNewsid() != null ? live : null;
		} catch (Exception e) {
			return null;
		}
	}
}
