// Stand-in for the Google Analytics v3 Tracker: hits are logged with android.util.Log and kept in
// memory (getSentHits) instead of being sent; no network.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private static final String TAG = "GAv3Tracker";

	private final String mTrackingId;
	private final Map<String, String> mParams = new HashMap<String, String>();
	private final List<Map<String, String>> mSentHits = new ArrayList<Map<String, String>>();

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	/** Sets a value kept on the tracker and merged into every later hit. */
	public void set(String key, String value) {
		mParams.put(key, value);
	}

	/** Records the hit: the tracker's values, overridden by params, plus &tid. */
	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(mParams);
		hit.putAll(params);
		hit.put("&tid", mTrackingId);
		mSentHits.add(hit);
		Log.i(TAG, "hit (not sent): " + hit);
	}

	/** The hits this tracker has "sent", oldest first. */
	public synchronized List<Map<String, String>> getSentHits() {
		return new ArrayList<Map<String, String>>(mSentHits);
	}

	public synchronized void clearSentHits() {
		mSentHits.clear();
	}
}
