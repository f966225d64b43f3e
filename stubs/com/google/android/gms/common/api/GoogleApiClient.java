/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient with its
 * Builder and callback interfaces. Sign-in is a plain stand-in that succeeds: connect() posts
 * onConnected(null) to every ConnectionCallbacks on the main looper, as the real client reports
 * asynchronously, unless disconnect() comes first; so OnConnectionFailedListener is never called.
 * No Play services, no account, no network. The client keeps the Context given to its Builder so
 * that the Drive stand-in can find its local folder.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context mContext;
		private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
			this.mContext = context;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(
				OnConnectionFailedListener listener) {
			return this;
		}

		/**
		 * Builds even with no addApi call; the library throws IllegalArgumentException then.
		 */
		public GoogleApiClient build() {
			return new GoogleApiClient(mContext, mCallbacks);
		}
	}

	private final Context mContext;
	private final List<ConnectionCallbacks> mCallbacks;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean mConnected;
	private volatile boolean mConnecting;

	private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
		this.mContext = context;
		this.mCallbacks = callbacks;
	}

	/** Stand-in only: the Context given to the Builder. */
	public Context getContext() {
		return mContext;
	}

	public void connect() {
		if (mConnected || mConnecting) {
			return;
		}
		mConnecting = true;
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mConnecting) {
					return; // disconnected before the connection completed
				}
				mConnecting = false;
				mConnected = true;
				for (ConnectionCallbacks callbacks : mCallbacks) {
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		mConnecting = false;
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}
}
