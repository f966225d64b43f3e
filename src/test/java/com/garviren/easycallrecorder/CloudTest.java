/*
 * Connects a cloud account from the cloud screens and syncs a saved call from its details screen.
 * Each test stores one saved call holding five known bytes, turns the network on and starts
 * MainActivity. connect walks cloud menu, cloud button and connect button, then returns the status
 * text. The sync checks wait on the stored sync status or on the sync animation. Each wait loop
 * both drains the looper and sleeps, for at most 100 rounds, so work on other threads has time to
 * finish. An upload lands in a folder under the app's files directory named for the cloud.
 */
package com.garviren.easycallrecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garviren.easycallrecorder.fragments.ContactDetailFrag;
import com.garviren.easycallrecorder.fragments.SavedFrag;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class CloudTest extends AppTestBase {

	/**
	 * The bytes written into the recording; an upload must reproduce them exactly.
	 */
	private static final byte[] AUDIO = { 1, 2, 3, 4, 5 };

	private MainActivity main;
	private String id;

	/** A saved call with some audio, the network on and the app open. */
	private void savedCall() throws Exception {
		id = storeCall("5550101", "Monday", "01/02/2024", true, "c1.amr");
		// The audio path is read back from the database so the bytes go into the very file the app
		// will read.
		try (FileOutputStream out = new FileOutputStream(db().getContact(id).getAudioFile())) {
			out.write(AUDIO);
		}
		setOnline(true);
		main = startMain();
	}

	/** Cloud menu → the given cloud's screen → connect; returns the status text shown. */
	private String connect(int cloudButton) {
		openMenu(main, 1);
		shownScreen(main).getView().findViewById(cloudButton).performClick();
		idle();
		// The cloud button replaced the screen, so the sync fragment is looked up again after
		// idling.
		Fragment sync = shownScreen(main);
		sync.getView().findViewById(R.id.btnConnect).performClick();
		idle();
		return ((TextView) sync.getView().findViewById(R.id.tvSyncStatus)).getText().toString();
	}

	/** Record menu → Saved tab → the first row. */
	private Fragment openDetails() {
		openMenu(main, 0);
		Fragment rec = shownScreen(main);
		rec.getView().findViewById(R.id.btnSaved).performClick();
		idle();
		// The saved list lives in a child fragment of the recordings screen, so it is found by
		// type among the children.
		for (Fragment f : rec.getChildFragmentManager().getFragments())
			if (f instanceof SavedFrag)
				clickRow((ListView) f.getView().findViewById(R.id.lvContactsInbox), 0);
		Fragment details = shownScreen(main);
		assertTrue(details instanceof ContactDetailFrag);
		return details;
	}

	/** Taps sync on the details screen and waits (bounded) for the upload to land. */
	private void syncAndExpectIn(String folder) throws Exception {
		Fragment details = openDetails();
		assertTrue(details.getView().findViewById(R.id.llSync).isEnabled());
		details.getView().findViewById(R.id.llSync).performClick();
		File uploaded = new File(new File(app.getFilesDir(), folder), "c1.amr");
		// Waits until the call's status is "3", the value the checks below require after an
		// upload; 100 rounds of 20 ms sleeps bound it to about two seconds.
		for (int i = 0; i < 100 && !"3".equals(db().getContact(id).getSyncStatus()); i++) {
			idle();
			Thread.sleep(20);
		}
		assertArrayEquals(AUDIO, Files.readAllBytes(uploaded.toPath()));
		assertEquals("3", db().getContact(id).getSyncStatus());
		assertEquals(app.getString(R.string.text_synced),
				((TextView) details.getView().findViewById(R.id.tvSync)).getText().toString());
	}

	@Test
	public void driveConnectedFromCloudSyncsASavedCall() throws Exception {
		savedCall();
		assertEquals(app.getString(R.string.sync_status_google_drive_connected),
				connect(R.id.btnSyncWithGoogleDrive));
		syncAndExpectIn("google-drive");
	}

	@Test
	public void dropboxLinkedFromCloudSyncsASavedCall() throws Exception {
		savedCall();
		assertEquals(app.getString(R.string.sync_status_dropbox_connected),
				connect(R.id.btnSyncWithDropBox));
		syncAndExpectIn("dropbox");
	}

	/** Taps sync and waits (bounded) until the sync animation stops; returns the sync status. */
	private String syncUntilTheAnimationStops() throws Exception {
		Fragment details = openDetails();
		details.getView().findViewById(R.id.llSync).performClick();
		ImageView image = (ImageView) details.getView().findViewById(R.id.ivSyncImage);
		AnimationDrawable animation = (AnimationDrawable) image.getDrawable();
		// A failed sync has to stop the animation too, which is what the failure test relies on.
		for (int i = 0; i < 100 && animation.isRunning(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertFalse(animation.isRunning());
		return db().getContact(id).getSyncStatus();
	}

	@Test
	public void driveSyncFailsWhenTheRecordingIsGoneOrDriveRefusesTheFile() throws Exception {
		savedCall();
		connect(R.id.btnSyncWithGoogleDrive);
		// With the recording deleted the file cannot be read, so the status must stay "0" and the
		// read-error toast must show.
		new File(db().getContact(id).getAudioFile()).delete();
		assertEquals("0", syncUntilTheAnimationStops());
		assertEquals(app.getString(R.string.unable_to_read_file_contents), ShadowToast.getTextOfLatestToast());

		// A second call, file and activity; id now points at this call, so the status read belongs
		// to it.
		savedCall();
		assertTrue(new File(app.getFilesDir(), "google-drive").createNewFile()); // no folder can be made there
		assertEquals("0", syncUntilTheAnimationStops());
	}

	@Test
	public void withNoCloudTheSyncButtonIsGreyedOut() throws Exception {
		savedCall();
		// With no cloud connected, the sync control on the details screen must be disabled.
		assertFalse(openDetails().getView().findViewById(R.id.llSync).isEnabled());
	}
}
