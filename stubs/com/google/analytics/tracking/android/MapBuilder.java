// Stand-in for the Google Analytics v3 MapBuilder: builds the hit parameter map locally; no
// network.
package com.google.analytics.tracking.android;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Assembles Google Analytics hit parameters as a map of string keys and values, each factory
 * presetting the hit type under &t; a null value removes its key, and build returns a copy, so
 * later calls leave maps already built unchanged.
 */
public class MapBuilder {

	private final Map<String, String> mMap = new HashMap<String, String>();

	public MapBuilder set(String key, String value) {
		if (value == null) {
			mMap.remove(key);
		} else {
			mMap.put(key, value);
		}
		return this;
	}

	public MapBuilder setAll(Map<String, String> params) {
		mMap.putAll(params);
		return this;
	}

	/** Returns a copy of the parameters set so far. */
	public Map<String, String> build() {
		return new HashMap<String, String>(mMap);
	}

	/** Copies the URL's utm_ query parameters into the campaign keys (&cs, &cm, &cn, &cc, &ck, &ci). */
	public MapBuilder setCampaignParamsFromUrl(String url) {
		Uri query = Uri.parse(url);
		set("&cs", query.getQueryParameter("utm_source"));
		set("&cm", query.getQueryParameter("utm_medium"));
		set("&cn", query.getQueryParameter("utm_campaign"));
		set("&cc", query.getQueryParameter("utm_content"));
		set("&ck", query.getQueryParameter("utm_term"));
		set("&ci", query.getQueryParameter("utm_id"));
		return this;
	}

	public static MapBuilder createAppView() {
		return new MapBuilder().set("&t", "appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set("&t", "event")
				.set("&ec", category)
				.set("&ea", action)
				.set("&el", label)
				.set("&ev", Long.toString(value));
	}

	public static MapBuilder createTransaction(String id, String affiliation, Double revenue,
			Double tax, Double shipping, String currency) {
		return new MapBuilder().set("&t", "transaction")
				.set("&ti", id)
				.set("&ta", affiliation)
				.set("&tr", Double.toString(revenue))
				.set("&tt", Double.toString(tax))
				.set("&ts", Double.toString(shipping))
				.set("&cu", currency);
	}

	public static MapBuilder createItem(String id, String name, String sku, String category,
			Double price, Long quantity, String currency) {
		return new MapBuilder().set("&t", "item")
				.set("&ti", id)
				.set("&in", name)
				.set("&ic", sku)
				.set("&iv", category)
				.set("&ip", Double.toString(price))
				.set("&iq", Long.toString(quantity))
				.set("&cu", currency);
	}
}
