/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient with its
 * Builder and callback interfaces. Sign-in is a plain stand-in that succeeds: connect() posts
 * onConnected(null) to every ConnectionCallbacks on the main looper, as the real client reports
 * asynchronously. No Play services, no account, no network. The client keeps the Context given to
 * its Builder so that the Drive stand-in can find its local folder.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		int CAUSE_SERVICE_DISCONNECTED = 1;
		int CAUSE_NETWORK_LOST = 2;

		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context mContext;
		private final List<Api> mApis = new ArrayList<Api>();
		private final List<Scope> mScopes = new ArrayList<Scope>();
		private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			if (context == null) {
				throw new NullPointerException("Null context is not permitted.");
			}
			this.mContext = context;
		}

		public Builder addApi(Api api) {
			mApis.add(api);
			return this;
		}

		public Builder addScope(Scope scope) {
			mScopes.add(scope);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(
				OnConnectionFailedListener listener) {
			mFailedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			if (mApis.isEmpty()) {
				throw new IllegalArgumentException(
						"must call addApi() to add at least one API");
			}
			return new GoogleApiClient(this);
		}
	}

	private final Context mContext;
	private final List<Api> mApis;
	private final List<Scope> mScopes;
	private final List<ConnectionCallbacks> mCallbacks;
	private final List<OnConnectionFailedListener> mFailedListeners;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean mConnected;
	private volatile boolean mConnecting;

	private GoogleApiClient(Builder builder) {
		this.mContext = builder.mContext;
		this.mApis = Collections.unmodifiableList(new ArrayList<Api>(builder.mApis));
		this.mScopes = Collections.unmodifiableList(new ArrayList<Scope>(builder.mScopes));
		this.mCallbacks = new ArrayList<ConnectionCallbacks>(builder.mCallbacks);
		this.mFailedListeners = new ArrayList<OnConnectionFailedListener>(builder.mFailedListeners);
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
				for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(mCallbacks)) {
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
