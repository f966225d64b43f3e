/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Scope: an OAuth scope name
 * that GoogleApiClient.Builder.addScope accepts (e.g. Drive.SCOPE_FILE).
 */
package com.google.android.gms.common.api;

public final class Scope {

	private final String mScopeUri;

	public Scope(String scopeUri) {
		this.mScopeUri = scopeUri;
	}

	public String getScopeUri() {
		return mScopeUri;
	}

	@Override
	public String toString() {
		return mScopeUri;
	}
}
