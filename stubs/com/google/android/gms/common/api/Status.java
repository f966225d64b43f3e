/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Status: success or an
 * internal error; it is its own Result.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {

	public static final Status SUCCESS = new Status(true);
	public static final Status INTERNAL_ERROR = new Status(false);

	private final boolean mSuccess;

	private Status(boolean success) {
		this.mSuccess = success;
	}

	public boolean isSuccess() {
		return mSuccess;
	}

	@Override
	public Status getStatus() {
		return this;
	}
}
