/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult: the outcome
 * of a failed GoogleApiClient connection attempt, with the members the app's failure handlers call.
 * The GoogleApiClient stand-in always connects, so nothing makes one today. No Play services, no
 * network.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {

	private final int mErrorCode;
	private final PendingIntent mResolution;

	public ConnectionResult(int errorCode, PendingIntent resolution) {
		this.mErrorCode = errorCode;
		this.mResolution = resolution;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	/** Starts the resolution the way the real class does, through startIntentSenderForResult. */
	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		// With no resolution the library returns at once; this stub does not check.
		activity.startIntentSenderForResult(mResolution.getIntentSender(),
				requestCode, null, 0, 0, 0);
	}

	@Override
	public String toString() {
		return "ConnectionResult{statusCode=" + mErrorCode + ", resolution="
				+ mResolution + "}";
	}
}
