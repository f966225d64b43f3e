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

	private final AppKeyPair mAppKeyPair;
	private volatile String mAccessToken;
	private volatile boolean mAuthenticationPending;

	public AndroidAuthSession(AppKeyPair appKeyPair) {
		this(appKeyPair, null);
	}

	public AndroidAuthSession(AppKeyPair appKeyPair, String oauth2AccessToken) {
		if (appKeyPair == null) {
			throw new IllegalArgumentException("'appKeyPair' must be non-null");
		}
		this.mAppKeyPair = appKeyPair;
		setOAuth2AccessToken(oauth2AccessToken);
	}

	public AppKeyPair getAppKeyPair() {
		return mAppKeyPair;
	}

	public void startOAuth2Authentication(Context context) {
		mAuthenticationPending = true;
	}

	public boolean authenticationSuccessful() {
		return mAuthenticationPending;
	}

	public String finishAuthentication() throws IllegalStateException {
		if (!mAuthenticationPending) {
			throw new IllegalStateException("authentication was not successful");
		}
		mAuthenticationPending = false;
		mAccessToken = "standin-" + UUID.randomUUID();
		return null; // the real SDK returns the uid; not used here
	}

	public String getOAuth2AccessToken() {
		return mAccessToken;
	}

	public void setOAuth2AccessToken(String oauth2AccessToken) {
		mAccessToken = (oauth2AccessToken == null || oauth2AccessToken.length() == 0)
				? null : oauth2AccessToken;
	}

	@Override
	public boolean isLinked() {
		return mAccessToken != null;
	}

	@Override
	public void unlink() {
		mAuthenticationPending = false;
		mAccessToken = null;
	}
}
