// Stand-in for the Google Analytics v3 Tracker: hits are logged with android.util.Log and kept in
// memory (getSentHits) instead of being sent; no network.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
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
		if (value == null) {
			mParams.remove(key);
		} else {
			mParams.put(key, value);
		}
	}

	public String get(String key) {
		return mParams.get(key);
	}

	/** Records the hit: the tracker's values, overridden by params, plus &tid. */
	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(mParams);
		if (params != null) {
			hit.putAll(params);
		}
		if (mTrackingId != null) {
			hit.put("&tid", mTrackingId);
		}
		synchronized (mSentHits) {
			mSentHits.add(Collections.unmodifiableMap(hit));
		}
		Log.i(TAG, "hit (not sent): " + hit);
	}

	/** The hits this tracker has "sent", oldest first. */
	public List<Map<String, String>> getSentHits() {
		synchronized (mSentHits) {
			return new ArrayList<Map<String, String>>(mSentHits);
		}
	}

	public void clearSentHits() {
		synchronized (mSentHits) {
			mSentHits.clear();
		}
	}
}
