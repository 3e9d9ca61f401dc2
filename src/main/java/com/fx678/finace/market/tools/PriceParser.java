package com.fx678.finace.market.tools;

import android.content.Context;

import com.fx678.finace.m121.data.PriceData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** Reads a quote list reply (a JSON array of quotes) into rows. */
public class PriceParser {

	/**
	 * The rows of the text, in its order; an empty list when the text is no quote list. With
	 * flagged true each row is marked as just pushed (udp_flag), which selects its change colour.
	 */
	public static List<PriceData> parse(Context context, String text, boolean flagged) {
		ArrayList<PriceData> list = new ArrayList<PriceData>();
		JsonArray a;
		try {
			a = new JsonParser().parse(text).getAsJsonArray();
		} catch (Exception e) {
			return list;
		}
		for (JsonElement e : a) {
			PriceData p = ObjectStore.parsePriceData(e.toString(), null);
			if (p != null) {
				p.setUdp_flag(flagged);
				list.add(p);
			}
		}
		return list;
	}
}
