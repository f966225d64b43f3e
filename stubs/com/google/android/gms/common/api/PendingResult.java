/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult: here the
 * result is already known when the PendingResult is made. setResultCallback delivers it on the
 * main looper (posted, so it arrives asynchronously as with the real one, from whichever thread
 * the callback was set).
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {

	private final R mResult;

	public PendingResult(R result) {
		this.mResult = result;
	}

	public void setResultCallback(final ResultCallback<R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(mResult);
			}
		});
	}
}
