/*
 * Stores the non-farm period as one comma-joined string, and appends the ids of read news to a
 * comma-separated record in preferences.
 */
package com.fx678.finace.m132.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fx678.finace.m135.util.ReadRecordUtil;

public class NewsFlashSP {

	public static final String NEWS_FLASH_FLAG_SP = "news_flash_config";

	public static final String NON_FARM_PERIOD = "non_farm_period";

	public static void setNonFarmPeriod(Context ctx, String period) {
		ctx.getSharedPreferences(NEWS_FLASH_FLAG_SP, Context.MODE_MULTI_PROCESS).edit().putString(NON_FARM_PERIOD, period).commit();
	}

	public static String[] getNonFarmPeriod(Context ctx) {
		String period = ctx.getSharedPreferences(NEWS_FLASH_FLAG_SP, Context.MODE_MULTI_PROCESS).getString(NON_FARM_PERIOD, "");
		// An unset value yields "", and split then returns a one-element array holding the empty
		// string, not an empty array.
		return period.split(",");
	}

	public static void recordReadedNewsid(Context ctx, String newsid) {
		if (!TextUtils.isEmpty(newsid)) {
			SharedPreferences sharedPreferences = ctx.getSharedPreferences("prefs_read_news", Context.MODE_PRIVATE);
			String newss = sharedPreferences.getString("read_news_id", "");
			if (!ReadRecordUtil.isRecorded(newss, newsid)) {
				// The record starts with a comma because the first append goes onto "", giving for
				// example ",12,15".
				newss += "," + newsid;
				sharedPreferences.edit().putString("read_news_id", newss).apply();
			}
		}

	}

}
