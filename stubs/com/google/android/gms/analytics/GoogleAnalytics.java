// Stand-in for the Google Analytics v4 GoogleAnalytics (Play services): makes in-memory Trackers;
// no network.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics sInstance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	/** A new tracker for trackingId each call; callers cache it (see AnalyticsApplication). */
	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
