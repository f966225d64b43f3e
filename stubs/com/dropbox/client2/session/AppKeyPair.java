/*
 * Stand-in for the Dropbox Android SDK's com.dropbox.client2.session.AppKeyPair: takes the app's
 * key and secret; the stand-in never reads them, as nothing here talks to Dropbox.
 */
package com.dropbox.client2.session;

public final class AppKeyPair {

	public AppKeyPair(String key, String secret) {
	}
}
