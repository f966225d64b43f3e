// Stand-in for the Google Analytics v4 Tracker (Play services): hits are logged with
// android.util.Log and kept in memory (getSentHits) instead of being sent; no network.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private static final String TAG = "GAv4Tracker";

	private final String mTrackingId;
	private final Map<String, String> mParams = new HashMap<String, String>();
	private final List<Map<String, String>> mSentHits = new ArrayList<Map<String, String>>();
	private boolean mAdvertisingIdCollection;

	Tracker(String trackingId) {
		mTrackingId = trackingId;
	}

	/** Kept as "&cd" for every later hit. */
	public void setScreenName(String screenName) {
		mParams.put("&cd", screenName);
	}

	/** When on, later hits carry "&ate" = "1". */
	public void enableAdvertisingIdCollection(boolean enabled) {
		mAdvertisingIdCollection = enabled;
	}

	/** Records the hit: the tracker's values, overridden by params, plus &tid (and &ate). */
	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(mParams);
		hit.putAll(params);
		hit.put("&tid", mTrackingId);
		if (mAdvertisingIdCollection) {
			hit.put("&ate", "1");
		}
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
