package com.garviren.easycallrecorder.handlers;

import android.content.Context;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;
import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.prefrences.AppPrefrences;
import com.garviren.easycallrecorder.prefrences.PrefsSingleton;

/**
 * Holds the Dropbox session and API for the app. The OAuth 2 access token is kept in AppPrefrences
 * under KEY_DROPBOX_TOKEN, so a session built after a restart is already linked.
 *
 * Linking takes two steps, as with the Dropbox SDK: link() starts the authentication, and
 * finishAuthentication(), called once the user is back (e.g. from onResume), completes it and
 * stores the token.
 */
public class DropBoxHandler {

	private static final String TAG = "DropBoxHandler";

	/** AppPrefrences key of the stored Dropbox OAuth 2 access token. */
	public static final String KEY_DROPBOX_TOKEN = "dropbox_token";

	Context mContext;
	AppPrefrences mPrefs;
	AndroidAuthSession mSession;
	DropboxAPI<AndroidAuthSession> mDropboxApi;

	public DropBoxHandler(Context context) {
		this.mContext = context;
		mPrefs = PrefsSingleton.getInstances(context);
		// The app key and secret come from string resources.
		AppKeyPair appKeys = new AppKeyPair(
				context.getString(R.string.dropbox_app_key),
				context.getString(R.string.dropbox_app_secret));
		String token = mPrefs.getStringPrefs(KEY_DROPBOX_TOKEN);
		// The empty string stored by unlink() counts as no token, giving an unlinked session.
		if (token != null && token.length() > 0) {
			mSession = new AndroidAuthSession(appKeys, token);
		} else {
			mSession = new AndroidAuthSession(appKeys);
		}
		mDropboxApi = new DropboxAPI<AndroidAuthSession>(mSession, context);
	}

	/**
	 * True when the session holds an access token, either stored earlier or from a finished
	 * authentication.
	 */
	public boolean isLinked() {
		return mSession.isLinked();
	}

	public DropboxAPI<AndroidAuthSession> getDropboxApi() {
		return mDropboxApi;
	}

	/**
	 * Starts the Dropbox authentication; call finishAuthentication() afterwards (when the user is
	 * back in the app) to complete the link.
	 */
	public void link() {
		mSession.startOAuth2Authentication(mContext);
	}

	/**
	 * Completes a successful authentication and stores the token. Returns true when the session
	 * got linked by this call; false when no authentication was pending or it failed.
	 */
	public boolean finishAuthentication() {
		// False when nothing is pending and when the sign-in failed or was cancelled, so calling
		// this from every onResume is harmless.
		if (!mSession.authenticationSuccessful()) {
			return false;
		}
		try {
			mSession.finishAuthentication();
		} catch (IllegalStateException e) {
			// Logged and reported as false; no token is stored.
			Log.i(TAG, "Error authenticating", e);
			return false;
		}
		String token = mSession.getOAuth2AccessToken();
		if (token == null) {
			return false;
		}
		// Saved so handlers built later start already linked.
		mPrefs.saveStringPrefs(KEY_DROPBOX_TOKEN, token);
		return true;
	}

	/**
	 * Unlinks the session and forgets the stored token.
	 */
	public void unlink() {
		mSession.unlink();
		// Stored as empty instead of removed; the constructor treats empty as no token.
		mPrefs.saveStringPrefs(KEY_DROPBOX_TOKEN, "");
	}
}
