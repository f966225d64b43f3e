/*
 * Shows the cloud screen: two buttons that open the Dropbox or Google Drive sync screens in
 * MainActivity, plus a banner ad set up as on the About screen. initViews applies fonts and hides
 * the other provider's button once one is linked. A true "is_google_drive_connected" preference
 * hides the Dropbox button. Otherwise a linked DropBoxHandler hides the Drive button. With neither
 * linked, both buttons stay visible.
 */
package com.garviren.easycallrecorder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;
import com.garviren.easycallrecorder.MainActivity;
import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.handlers.DropBoxHandler;
import com.garviren.easycallrecorder.prefrences.PrefsSingleton;
import com.garviren.easycallrecorder.utils.FontHandler;

public class CloudFrag extends Fragment {
	Button btnSyncWithDropBox;
	Button btnSyncWithGoogleDrive;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getActionBar().setTitle(R.string.text_cloud);
		View view = inflater.inflate(R.layout.layout_cloud_frag, container,
				false);
		initViews(view);
		MobFoxExtras mobFox = new MobFoxExtras();
		// Final so the anonymous AdListener can capture it and hide it on failure or show it on
		// success.
		final AdView adView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtras(mobFox)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getString(R.string.testdevice)).build();
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
		adView.loadAd(adRequest);
		return view;
	}

	public void initViews(View view) {
		FontHandler fontHandler = FontHandler.getInstance(getActivity());
		btnSyncWithDropBox = (Button) view
				.findViewById(R.id.btnSyncWithDropBox);
		btnSyncWithGoogleDrive = (Button) view
				.findViewById(R.id.btnSyncWithGoogleDrive);
		fontHandler.setHelVitical(btnSyncWithDropBox);
		fontHandler.setHelVitical(btnSyncWithGoogleDrive);
		// The Drive preference is checked first, so if both were connected only the Drive button
		// would remain.
		if (PrefsSingleton.getInstances(getActivity())
				.getBooleanDefaultFalse("is_google_drive_connected")) {
			btnSyncWithDropBox.setVisibility(View.GONE);
		} else {
			DropBoxHandler dropboxHandler = new DropBoxHandler(getActivity());
			if (dropboxHandler.isLinked())
				btnSyncWithGoogleDrive.setVisibility(View.GONE);
		}
		btnSyncWithDropBox.setOnClickListener(onClick);
		btnSyncWithGoogleDrive.setOnClickListener(onClick);
	}

	/**
	 * Assigned when the fragment is constructed, before onCreateView, so it already exists when
	 * initViews attaches it to both buttons.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btnSyncWithDropBox) {
				// switch to sync with dropbox
				if (getActivity() instanceof MainActivity) {
					MainActivity main = (MainActivity) getActivity();
					main.switchFragment(new SyncWithDropBoxFrag());
				}
			} else if (id == R.id.btnSyncWithGoogleDrive) {
				// switch to sync with google drive
				if (getActivity() instanceof MainActivity) {
					MainActivity main = (MainActivity) getActivity();
					main.switchFragment(new SyncWithGoogleDriveFrag());
				}
			}
		}
	};

}
