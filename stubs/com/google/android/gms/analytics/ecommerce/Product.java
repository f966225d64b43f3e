// Stand-in for the Google Analytics v4 ecommerce Product (Play services): holds product fields
// for a hit; no network.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {

	private final Map<String, String> mFields = new HashMap<String, String>();

	public Product setName(String name) {
		mFields.put("nm", name);
		return this;
	}

	public Product setPrice(double price) {
		mFields.put("pr", Double.toString(price));
		return this;
	}

	/** The fields keyed as prefix + field, e.g. "&pr1nm", "&pr1pr". */
	public Map<String, String> build(String prefix) {
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, String> e : mFields.entrySet()) {
			result.put(prefix + e.getKey(), e.getValue());
		}
		return result;
	}
}
