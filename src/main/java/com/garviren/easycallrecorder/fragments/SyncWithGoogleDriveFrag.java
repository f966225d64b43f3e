/*
 * The shown state comes only from the stored flag, not from a live client, so after a restart the
 * screen shows Drive as connected without connecting again. A tap runs connectGoogleDrive or
 * disconnectGoogleDrive, depending on that flag. Connecting is asynchronous: the client answers
 * through onConnected, which sets the flag, or through onConnectionFailed, which leaves the flag
 * and redraws. The client is built on the first connect, reused after that, and disconnected when
 * the fragment is destroyed.
 */
package com.garviren.easycallrecorder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.prefrences.AppPrefrences;
import com.garviren.easycallrecorder.prefrences.PrefsSingleton;
import com.garviren.easycallrecorder.utils.FontHandler;

/**
 * Shows whether Google Drive is connected, with one button that connects or disconnects it.
 * Connecting goes through a GoogleApiClient; once it reports onConnected, "is_google_drive_connected"
 * is stored as true. Disconnecting stores false.
 */
public class SyncWithGoogleDriveFrag extends Fragment implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = "SyncWithGoogleDriveFrag";

	AppPrefrences mPrefs;
	GoogleApiClient mGoogleApiClient;
	TextView tvSyncStatus;
	Button btnConnect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPrefs = PrefsSingleton.getInstances(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getActionBar().setTitle(R.string.sync_title_google_drive);
		View view = inflater.inflate(R.layout.layout_sync_frag, container,
				false);
		initViews(view);
		return view;
	}

	public void initViews(View view) {
		FontHandler fontHandler = FontHandler.getInstance(getActivity());
		tvSyncStatus = (TextView) view.findViewById(R.id.tvSyncStatus);
		btnConnect = (Button) view.findViewById(R.id.btnConnect);
		fontHandler.setHelVitical(tvSyncStatus);
		fontHandler.setHelVitical(btnConnect);
		btnConnect.setOnClickListener(onClick);
		updateView();
	}

	/**
	 * Reads the stored flag, which is the only source of the connection state here.
	 */
	public boolean isConnected() {
		return mPrefs
				.getBooleanDefaultFalse(AppPrefrences.KEY_IS_GOOGLE_DRIVE_CONNECTED);
	}

	/**
	 * Shows the connection state: the status text, and the button offering the opposite action.
	 */
	public void updateView() {
		// Does nothing until initViews has found both views.
		if (tvSyncStatus == null || btnConnect == null)
			return;
		// Re-enables the button that connectGoogleDrive disabled, so a finished or failed attempt
		// can be retried or undone.
		btnConnect.setEnabled(true);
		if (isConnected()) {
			tvSyncStatus.setText(R.string.sync_status_google_drive_connected);
			btnConnect.setText(R.string.sync_disconnect);
		} else {
			tvSyncStatus.setText(R.string.sync_status_google_drive_not_connected);
			btnConnect.setText(R.string.sync_connect);
		}
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() != R.id.btnConnect)
				return;
			if (isConnected()) {
				disconnectGoogleDrive();
			} else {
				connectGoogleDrive();
			}
		}
	};

	/**
	 * Starts connecting; the button stays disabled until the client reports back.
	 */
	public void connectGoogleDrive() {
		// One client per fragment, with this fragment as both of its listeners.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
					.addApi(Drive.API).addScope(Drive.SCOPE_FILE)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
		}
		btnConnect.setEnabled(false);
		tvSyncStatus.setText(R.string.sync_status_connecting);
		mGoogleApiClient.connect();
	}

	public void disconnectGoogleDrive() {
		if (mGoogleApiClient != null)
			mGoogleApiClient.disconnect();
		// The flag is cleared even when no client exists, for example after a restart where the
		// flag alone said connected.
		mPrefs.saveBoolean(AppPrefrences.KEY_IS_GOOGLE_DRIVE_CONNECTED, false);
		updateView();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.i(TAG, "GoogleApiClient connected");
		mPrefs.saveBoolean(AppPrefrences.KEY_IS_GOOGLE_DRIVE_CONNECTED, true);
		// The callback can come after the fragment is detached; the flag is still stored, but the
		// views are touched only while the fragment is added.
		if (isAdded())
			updateView();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Only logged; the stored flag and the button are left as they are.
		Log.i(TAG, "GoogleApiClient connection suspended");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.i(TAG, "GoogleApiClient connection failed: " + result.toString());
		// The flag is unchanged, so updateView restores the not-connected text and the enabled
		// button; getString needs an attached fragment.
		if (isAdded()) {
			updateView();
			Toast.makeText(getActivity(), getString(R.string.failed_to_connect_with_google_drive),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		if (mGoogleApiClient != null)
			mGoogleApiClient.disconnect();
		super.onDestroy();
	}

}
