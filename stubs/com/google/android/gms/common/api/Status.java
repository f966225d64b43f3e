/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Status: a status code where
 * 0 means success; it is its own Result.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {

	public static final int SUCCESS_CODE = 0;
	public static final int INTERNAL_ERROR_CODE = 8;

	public static final Status SUCCESS = new Status(SUCCESS_CODE);
	public static final Status INTERNAL_ERROR = new Status(INTERNAL_ERROR_CODE);

	private final int mStatusCode;

	public Status(int statusCode) {
		this.mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public boolean isSuccess() {
		return mStatusCode == SUCCESS_CODE;
	}

	@Override
	public Status getStatus() {
		return this;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + mStatusCode + "}";
	}
}
