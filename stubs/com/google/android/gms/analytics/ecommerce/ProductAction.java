// Stand-in for the Google Analytics v4 ecommerce ProductAction (Play services): holds the action
// and transaction id for a hit; no network.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {

	private final Map<String, String> mFields = new HashMap<String, String>();

	public ProductAction(String action) {
		mFields.put("&pa", action);
	}

	public ProductAction setTransactionId(String transactionId) {
		mFields.put("&ti", transactionId);
		return this;
	}

	/** The fields as hit keys: "&pa" and "&ti". */
	public Map<String, String> build() {
		return new HashMap<String, String>(mFields);
	}
}
