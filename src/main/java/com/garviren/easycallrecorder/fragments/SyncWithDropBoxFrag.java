package com.garviren.easycallrecorder.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.handlers.DropBoxHandler;
import com.garviren.easycallrecorder.utils.FontHandler;

/**
 * Shows whether Dropbox is linked, with one button that links or unlinks it. Linking starts the
 * Dropbox authentication; it is finished right away when already successful, or else in onResume
 * once the user is back from the Dropbox sign-in.
 */
public class SyncWithDropBoxFrag extends Fragment {
	DropBoxHandler dropBoxHandler;
	TextView tvSyncStatus;
	Button btnConnect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each fragment builds its own handler; it reads the stored token, so the screen shows
		// linked after a restart.
		dropBoxHandler = new DropBoxHandler(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getActionBar().setTitle(R.string.sync_title_dropbox);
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

	@Override
	public void onResume() {
		super.onResume();
		// Back from the Dropbox sign-in: complete the link and keep the token.
		dropBoxHandler.finishAuthentication();
		updateView();
	}

	/**
	 * Shows the link state: the status text, and the button offering the opposite action.
	 */
	public void updateView() {
		// Returns quietly until initViews has found both views.
		if (tvSyncStatus == null || btnConnect == null)
			return;
		btnConnect.setEnabled(true);
		if (dropBoxHandler.isLinked()) {
			tvSyncStatus.setText(R.string.sync_status_dropbox_connected);
			btnConnect.setText(R.string.sync_disconnect);
		} else {
			tvSyncStatus.setText(R.string.sync_status_dropbox_not_connected);
			btnConnect.setText(R.string.sync_connect);
		}
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() != R.id.btnConnect)
				return;
			if (dropBoxHandler.isLinked()) {
				// Also clears the stored token, so the next start is unlinked too.
				dropBoxHandler.unlink();
			} else {
				dropBoxHandler.link();
				// With no sign-in screen to come back from, the authentication is already
				// complete; otherwise onResume finishes it.
				dropBoxHandler.finishAuthentication();
			}
			// After link() the session is usually not linked yet, so Connect stays shown until
			// onResume finishes the sign-in.
			updateView();
		}
	};

}
