/*
 * Exercises the recordings lists and call details through MainActivity. This covers the inbox and
 * saved tabs, search from the options menu and delete mode from a long press. It also covers
 * playback with a seek bar, saving, blocking, deleting, notes, share, dial, add contact and
 * per-number history. Calls are stored, each with a file in EasyRecordedCalls, before the activity
 * starts. tab finds a tab's list among the recordings screen's child fragments, number reads the
 * stored call behind a row, and playFor advances the main looper's clock so playback and its
 * progress updates move.
 */
package com.garviren.easycallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garviren.easycallrecorder.fragments.HistoryFragment;
import com.garviren.easycallrecorder.fragments.InboxFrag;
import com.garviren.easycallrecorder.fragments.RecordingFrag;
import com.garviren.easycallrecorder.fragments.SavedFrag;
import com.garviren.easycallrecorder.gettersetters.ContactGetterSetters;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

public class RecordingsTest extends AppTestBase {

	private static File file(String name) {
		return new File(Environment.getExternalStorageDirectory(), "EasyRecordedCalls/" + name);
	}

	/**
	 * Fails with an AssertionError naming the class when the shown screen has no such child, for
	 * instance while details are shown.
	 */
	private static ListView tab(MainActivity main, Class<?> cls) {
		for (Fragment f : shownScreen(main).getChildFragmentManager().getFragments())
			if (cls.isInstance(f)) return (ListView) f.getView().findViewById(R.id.lvContactsInbox);
		throw new AssertionError(cls);
	}

	private static String number(ListView list, int row) {
		// Reads the adapter's item, the stored call itself, rather than the text of a row view.
		return ((ContactGetterSetters) list.getAdapter().getItem(row)).getPhoneNumber();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) shownScreen(main).getView().findViewById(id)).getText().toString();
	}

	private static void tap(MainActivity main, int id) {
		shownScreen(main).getView().findViewById(id).performClick();
		idle();
	}

	private static void search(MainActivity main, String key) {
		// The options menu is rebuilt and its first item selected to open the search field before
		// the key is typed into it.
		main.invalidateOptionsMenu();
		idle();
		MenuItem item = shadowOf(main).getOptionsMenu().getItem(0);
		assertTrue(main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item));
		((EditText) item.getActionView().findViewById(R.id.etSearch)).setText(key);
	}

	private static void playFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void inboxListsNewestFirstUnderDayHeadersAndTrimsToForty() throws Exception {
		// Trace: one saved call and 42 inbox calls, 21 on each of two days. The inbox keeps 40,
		// newest first, so row 0 is 55541 and row 39 is 5552. Calls 0 and 1 lose their rows and
		// files, while the saved call's file remains.
		storeCall("999", "Monday", "2024/01/01", true, "saved.amr");
		for (int i = 0; i < 42; i++)
			storeCall("555" + i, i < 21 ? "Monday" : "Tuesday", "2024/01/0" + (i < 21 ? 1 : 2), false, i + ".amr");
		ListView inbox = tab(startMain(), InboxFrag.class);
		assertEquals(40, inbox.getAdapter().getCount());
		assertEquals("55541", number(inbox, 0));
		assertEquals("5552", number(inbox, 39));
		// Rows 0 to 20 are the second day's 21 calls, 55541 down to 55521, and row 21 starts the
		// first day with 55520, so only rows 0 and 21 show a day header.
		for (int row : new int[] { 0, 1, 20, 21 }) {
			View v = inbox.getAdapter().getView(row, null, inbox);
			assertEquals(row == 0 || row == 21 ? View.VISIBLE : View.GONE,
					v.findViewById(R.id.llHeader).getVisibility());
		}
		assertFalse(file("0.amr").exists() || file("1.amr").exists());
		assertEquals(40, db().getAllUsersByType("inbox").size());
		assertTrue(file("saved.amr").exists());
	}

	@Test
	public void searchNarrowsTheShownTabByName() throws Exception {
		storeCall("5551234", "Monday", "2024/01/01", false, "a.amr");
		storeCall("7771234", "Monday", "2024/01/01", false, "b.amr");
		storeCall("5559999", "Monday", "2024/01/01", true, "c.amr");
		storeCall("7779999", "Monday", "2024/01/01", true, "d.amr");
		MainActivity main = startMain();
		// "777" leaves only 7771234 in the inbox; after switching tabs, "555" leaves 5559999 in
		// saved, while the inbox keeps its one filtered row.
		search(main, "777");
		ListView inbox = tab(main, InboxFrag.class);
		assertEquals(1, inbox.getAdapter().getCount());
		assertEquals("7771234", number(inbox, 0));

		tap(main, R.id.btnSaved);
		search(main, "555");
		ListView saved = tab(main, SavedFrag.class);
		assertEquals(1, saved.getAdapter().getCount());
		assertEquals("5559999", number(saved, 0));
		assertEquals(1, inbox.getAdapter().getCount());
	}

	@Test
	public void longPressStartsDeleteModeAndDeleteRemovesTheTickedRows() throws Exception {
		storeCall("111", "Monday", "2024/01/01", false, "a.amr");
		storeCall("222", "Monday", "2024/01/01", false, "b.amr");
		storeCall("333", "Monday", "2024/01/01", false, "c.amr");
		MainActivity main = startMain();
		ListView inbox = tab(main, InboxFrag.class);
		// The long-press listener is called directly for row 0, with no view, to enter delete mode
		// with that row ticked; the action mode bar is then found by the platform's own ids.
		inbox.getOnItemLongClickListener().onItemLongClick(inbox, null, 0, 0);
		idle();
		View bar = main.getWindow().getDecorView()
				.findViewById(main.getResources().getIdentifier("action_context_bar", "id", "android"));
		TextView title = (TextView) bar.findViewById(main.getResources().getIdentifier("action_bar_title", "id", "android"));
		assertEquals("1", title.getText().toString());
		// Trace: ticking rows 1 and 2 gives 3, unticking row 1 gives 2; delete then removes 111
		// and 333 and leaves 222.
		clickRow(inbox, 1);
		clickRow(inbox, 2);
		assertEquals("3", title.getText().toString());
		clickRow(inbox, 1);
		assertEquals("2", title.getText().toString());

		ArrayList<View> delete = new ArrayList<>();
		// The delete action is found by its content description, the delete text.
		bar.findViewsWithText(delete, main.getString(R.string.text_delete), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		delete.get(0).performClick();
		idle();
		assertEquals(1, inbox.getAdapter().getCount());
		assertEquals("222", number(inbox, 0));
		assertEquals(1, db().getAllUsersByType("inbox").size());
		// out of the mode, a tap opens the call again
		clickRow(inbox, 0);
		assertEquals("222", text(main, R.id.tvUserName));
	}

	@Test
	public void detailsPlaysSavesBlocksTheNumberAndDeletesTheCall() throws Exception {
		storeCall("5550001", "Monday", "2024/01/01", false, "old.amr");
		String id = storeCall("5550001", "Monday", "2024/01/01", false, "new.amr");
		File audio = file("new.amr");
		// Registers 65000 ms of media with no preparation delay for new.amr, so the fake player
		// reports that length and the end time reads 01:05.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()),
				new ShadowMediaPlayer.MediaInfo(65000, 0));
		ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
		// Every shadow player created is kept, so the last one's state can be checked once
		// playback ends.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		MainActivity main = startMain();
		// Row 0 is new.amr's call, stored after old.amr.
		clickRow(tab(main, InboxFrag.class), 0);
		assertEquals("01:05", text(main, R.id.tvEndTime));
		// Trace: playback starts by itself and 10.5 s shows 00:10; paused, 5 s more still shows
		// 00:10. Dragging to 42 and playing shows 00:42. 30 s more passes the 65 s end, showing
		// 01:05 with the player released. Play again starts from 00:00.
		playFor(10500);
		assertEquals("00:10", text(main, R.id.tvStartTime));
		tap(main, R.id.llPlayPause);
		playFor(5000);
		assertEquals("00:10", text(main, R.id.tvStartTime));
		SeekBar bar = (SeekBar) shownScreen(main).getView().findViewById(R.id.sbPlayer);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		bar.setProgress(42);
		drag.onStopTrackingTouch(bar);
		tap(main, R.id.llPlayPause);
		assertEquals("00:42", text(main, R.id.tvStartTime));
		playFor(30000);
		assertEquals("01:05", text(main, R.id.tvStartTime));
		assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState()); // finished player released
		tap(main, R.id.llPlayPause);
		assertEquals("00:00", text(main, R.id.tvStartTime));

		tap(main, R.id.llSave);
		// Do-not-record marks every stored call of the number, old.amr's too; after back, the
		// saved tab holds the saved call and the inbox keeps old.amr's.
		tap(main, R.id.llDonotRecord);
		for (ContactGetterSetters call : db().getAllCallsByPhoneNumber("5550001"))
			assertTrue(call.getIsDonotRecord());
		main.onBackPressed();
		idle();
		ListView saved = tab(main, SavedFrag.class);
		assertEquals(1, saved.getAdapter().getCount());
		assertEquals(1, tab(main, InboxFrag.class).getAdapter().getCount());

		clickRow(saved, 0);
		tap(main, R.id.llDelete);
		// Delete asks first; confirming returns to the recordings screen and removes the row, the
		// database entry and the file.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(shownScreen(main) instanceof RecordingFrag);
		assertEquals(0, tab(main, SavedFrag.class).getAdapter().getCount());
		assertNull(db().getContact(id));
		assertFalse(audio.exists());
	}

	@Test
	public void notesAreStoredAndShareDialAndAddContactLeaveTheApp() throws Exception {
		String id = storeCall("5550001", "Monday", "2024/01/01", false, "a.amr");
		// Three known ASCII bytes let the shared stream be compared with the file.
		Files.write(file("a.amr").toPath(), "AMR".getBytes("US-ASCII"));
		MainActivity main = startMain();
		clickRow(tab(main, InboxFrag.class), 0);
		tap(main, R.id.llCallNotes);
		Dialog notes = ShadowDialog.getLatestDialog();
		// The notes dialog must be as wide as the activity's window.
		assertEquals(main.getWindow().getDecorView().getWidth(), notes.getWindow().getDecorView().getWidth());
		((EditText) notes.findViewById(R.id.etCallNotes)).setText("call back Friday");
		notes.findViewById(R.id.btnSave).performClick();
		assertFalse(notes.isShowing());
		assertEquals("call back Friday", db().getContact(id).getCallNotes());

		tap(main, R.id.llShare);
		// Share starts a chooser around a send intent whose stream is a URI; reading it through
		// the content resolver must give the file's bytes.
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		try (InputStream in = app.getContentResolver().openInputStream(stream)) {
			assertEquals("AMR", new String(in.readAllBytes(), "US-ASCII"));
		}
		tap(main, R.id.llCall);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Dial opens a tel: URI with the number, and add-contact passes the number as the phone
		// extra.
		assertEquals("tel:5550001", dial.getDataString());
		tap(main, R.id.llContact);
		Intent add = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("5550001", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
	}

	@Test
	public void historyListsOnlyThatNumbersCalls() throws Exception {
		storeCall("5550001", "Monday", "2024/01/01", false, "a.amr");
		storeCall("5550002", "Monday", "2024/01/01", false, "b.amr");
		storeCall("5550001", "Tuesday", "2024/01/02", true, "c.amr");
		MainActivity main = startMain();
		// Inbox rows run newest first, so row 1 is 5550001's first call; history must list both of
		// that number's calls, the saved one included, and not 5550002's.
		clickRow(tab(main, InboxFrag.class), 1);
		tap(main, R.id.llCallHistory);
		assertTrue(shownScreen(main) instanceof HistoryFragment);
		ListView history = (ListView) shownScreen(main).getView().findViewById(R.id.lvContactsInbox);
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("5550001", number(history, 0));
		assertEquals("5550001", number(history, 1));
	}
}
