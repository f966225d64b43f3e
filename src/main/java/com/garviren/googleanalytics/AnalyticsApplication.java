package com.garviren.googleanalytics;

import android.app.Application;

import com.garviren.easycallrecorder.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The manifest's application class. Hands out one Tracker per TrackerName, made on first use
 * from R.string.ga_trackingId and reused after that.
 */
public class AnalyticsApplication extends Application {

	/** The trackers this app uses; APP_TRACKER is the only one. */
	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/** Returns the cached tracker for trackerId, creating it the first time it is asked for. */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		Tracker tracker = mTrackers.get(trackerId);
		if (tracker == null) {
			// Every TrackerName would get a tracker on the same tracking id.
			tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
			mTrackers.put(trackerId, tracker);
		}
		return tracker;
	}
}
