/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult: the outcome
 * of a GoogleApiClient connection attempt. Only the members the app calls; no Play services, no
 * network.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	private final int mErrorCode;
	private final PendingIntent mResolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		this.mErrorCode = errorCode;
		this.mResolution = resolution;
	}

	public ConnectionResult(int errorCode) {
		this(errorCode, null);
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public boolean isSuccess() {
		return mErrorCode == SUCCESS;
	}

	public boolean hasResolution() {
		return mErrorCode != SUCCESS && mResolution != null;
	}

	/**
	 * Starts the resolution the way the real class does, through the activity's
	 * startIntentSenderForResult; without a resolution there is nothing to start.
	 */
	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		if (!hasResolution()) {
			return;
		}
		activity.startIntentSenderForResult(mResolution.getIntentSender(),
				requestCode, null, 0, 0, 0);
	}

	@Override
	public String toString() {
		return "ConnectionResult{statusCode=" + mErrorCode + ", resolution="
				+ mResolution + "}";
	}
}
