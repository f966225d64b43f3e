/*
 * Stand-in for the Dropbox Android SDK's com.dropbox.client2.android.AndroidAuthSession (OAuth 2
 * flow). Account linking is a plain stand-in that succeeds: startOAuth2Authentication(Context)
 * opens no activity and contacts no network, it just makes authenticationSuccessful() true, and
 * finishAuthentication() then links the session with a made-up access token. A session built with
 * a stored token is linked at once, as with the real SDK.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession implements Session {

	private String mAccessToken;
	private boolean mAuthenticationPending;

	public AndroidAuthSession(AppKeyPair appKeyPair) {
	}

	public AndroidAuthSession(AppKeyPair appKeyPair, String oauth2AccessToken) {
		this.mAccessToken = oauth2AccessToken;
	}

	public void startOAuth2Authentication(Context context) {
		mAuthenticationPending = true;
	}

	public boolean authenticationSuccessful() {
		return mAuthenticationPending;
	}

	public void finishAuthentication() {
		// Links even with no earlier start; the SDK throws IllegalStateException then.
		mAuthenticationPending = false;
		mAccessToken = "standin-" + UUID.randomUUID();
	}

	public String getOAuth2AccessToken() {
		return mAccessToken;
	}

	@Override
	public boolean isLinked() {
		return mAccessToken != null;
	}

	public void unlink() {
		mAuthenticationPending = false;
		mAccessToken = null;
	}
}
