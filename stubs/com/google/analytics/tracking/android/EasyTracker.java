// Stand-in for the Google Analytics v3 EasyTracker: one shared in-memory tracker that logs hits
// and counts activity starts and stops; no network.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker extends Tracker {

	private static final String TAG = "GAv3EasyTracker";

	private static EasyTracker sInstance;

	private int mActiveActivities;

	private EasyTracker(String trackingId) {
		super(trackingId);
	}

	/** Returns the shared instance, made on first call with the app's ga_trackingId if it has one. */
	public static synchronized EasyTracker getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new EasyTracker(readTrackingId(context));
		}
		return sInstance;
	}

	private static String readTrackingId(Context context) {
		try {
			int id = context.getResources().getIdentifier("ga_trackingId", "string",
					context.getPackageName());
			return id == 0 ? null : context.getString(id);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public void activityStart(Activity activity) {
		mActiveActivities++;
		Log.i(TAG, "activityStart " + activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		if (mActiveActivities > 0) {
			mActiveActivities--;
		}
		Log.i(TAG, "activityStop " + activity.getClass().getName());
	}

	/** Activities started and not yet stopped. */
	public int getActiveActivityCount() {
		return mActiveActivities;
	}
}
