// Stand-in for the Google Analytics v3 EasyTracker: one shared in-memory tracker that logs hits
// and activity starts and stops; no network.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker extends Tracker {

	private static final String TAG = "GAv3EasyTracker";

	private static EasyTracker sInstance;

	private EasyTracker(String trackingId) {
		super(trackingId);
	}

	/** Returns the shared instance, made on first call with the app's ga_trackingId. */
	public static synchronized EasyTracker getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new EasyTracker(context.getString(context.getResources().getIdentifier(
					"ga_trackingId", "string", context.getPackageName())));
		}
		return sInstance;
	}

	public void activityStart(Activity activity) {
		// Sends no hit, even with automatic activity tracking configured.
		Log.i(TAG, "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activityStop " + activity.getClass().getName());
	}
}
