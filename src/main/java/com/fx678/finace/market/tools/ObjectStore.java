package com.fx678.finace.market.tools;

import com.fx678.finace.m121.data.PriceData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Reads a pushed quote (one JSON object whose names are PriceData's field names). */
public class ObjectStore {

	private static final Gson GSON = new Gson();

	/**
	 * The quote in the text, or null when it is no JSON object. With a target row, the pushed quote
	 * values (prices, change, quote time) are written into it and the row is returned.
	 */
	public static PriceData parsePriceData(String json, PriceData into) {
		JsonObject o;
		try {
			o = new JsonParser().parse(json.trim()).getAsJsonObject();
		} catch (Exception e) {
			return null;
		}
		if (into == null) {
			return GSON.fromJson(o, PriceData.class);
		}
		PriceData p = GSON.fromJson(o, PriceData.class);
		into.setPrice_last(p.getPrice_last());
		into.setPrice_open(p.getPrice_open());
		into.setPrice_high(p.getPrice_high());
		into.setPrice_low(p.getPrice_low());
		into.setPrice_lastclose(p.getPrice_lastclose());
		into.setPrice_updown(p.getPrice_updown());
		into.setPrice_updownrate(p.getPrice_updownrate());
		into.setPrice_quotetime(p.getPrice_quotetime());
		return into;
	}
}
