/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api: a named API token that
 * GoogleApiClient.Builder.addApi accepts (e.g. Drive.API). Holds nothing else.
 */
package com.google.android.gms.common.api;

public final class Api {

	private final String mName;

	public Api(String name) {
		this.mName = name;
	}

	public String getName() {
		return mName;
	}

	@Override
	public String toString() {
		return mName;
	}
}
