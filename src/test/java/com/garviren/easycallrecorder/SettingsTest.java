/*
 * Robolectric tests that work the settings screen of MainActivity through its rows, dialogs,
 * folder chooser and language list, then check both the stored preference values and what the
 * screen shows once it is opened again. The helpers share the `main` field. settingsScreen opens
 * the screen, and click, pick, answer and fileType each act on one row and then call idle() before
 * the test asserts anything. Stored values are read back through settings() and prefs() from
 * AppTestBase.
 */
package com.garviren.easycallrecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garviren.easycallrecorder.dialogs.EmailDialog;
import com.garviren.easycallrecorder.fragments.PasswordFrag;
import com.garviren.easycallrecorder.fragments.SettingFrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

public class SettingsTest extends AppTestBase {

	/**
	 * Null until the first settingsScreen call. JUnit gives each test a fresh instance, so each
	 * test starts the activity once. chooseLanguage replaces it with the activity built from the
	 * restart intent, so later helpers act on that one.
	 */
	private MainActivity main;

	/**
	 * The first call builds the activity. Later calls move to another menu entry and back, so the
	 * second half of a test reads what the screen shows when opened anew, not the values it
	 * already displayed.
	 */
	private void settingsScreen() {
		if (main == null) main = startMain();
		else openMenu(main, 3); // leave, then come back
		openMenu(main, 2);
		assertTrue(shownScreen(main) instanceof SettingFrag);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private boolean ticked(int id) {
		return ((CheckBox) main.findViewById(id)).isChecked();
	}

	/**
	 * Relies on the row's click opening a list dialog. The latest AlertDialog is taken to be that
	 * dialog, so this is only meaningful for rows that open one.
	 */
	private void pick(int row, int position) {
		click(row);
		clickRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), position);
	}

	/**
	 * button is one of the AlertDialog.BUTTON_* constants. idle() afterwards lets the button's
	 * effects land before the caller checks storage or check boxes.
	 */
	private void answer(int row, int button) {
		click(row);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/**
	 * The file-type chooser is a plain Dialog holding a SeekBar, so it is read through
	 * ShadowDialog rather than ShadowAlertDialog.
	 */
	private void fileType(int progress, int button) {
		click(R.id.rlFileType);
		Dialog d = ShadowDialog.getLatestDialog();
		SeekBar bar = d.findViewById(R.id.seekBar);
		bar.setProgress(progress);
		// setProgress from code sends no stop-tracking event, so the test calls the registered
		// listener itself, as the end of a real drag would.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		d.findViewById(button).performClick();
		idle();
	}

	@Test
	public void dialogChoicesAreStoredAndShownAgain() {
		settingsScreen();
		// Turning recording off asks for confirmation. Cancelling keeps the box ticked, and only
		// the positive answer stores false.
		answer(R.id.rlRecordCalls, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ticked(R.id.cbRecordCalls));
		answer(R.id.rlRecordCalls, AlertDialog.BUTTON_POSITIVE);
		assertFalse(settings().getBooleanDefaultTrue("setting_record_calls"));
		// The positions map to stored values checked below: audio source 3 gives "Mic", inbox size
		// 5 gives "100", and shake sensitivity 2 is stored as the integer 2 and shown as "High".
		pick(R.id.rlAudioSource, 3);
		pick(R.id.rlInboxSize, 5);
		pick(R.id.rlShakeSensitivity, 2);
		// The sensitivity dialog is titled with the same text as the row's title view.
		assertEquals(text(R.id.tvShakeSensitivityTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		fileType(45, R.id.btnOk);
		// Cancelling at progress 0 must leave the "WAV" chosen by the OK at progress 45.
		fileType(0, R.id.btnCancel);
		assertEquals("Mic", settings().getStringPrefs("setting_audio_source"));
		assertEquals("100", settings().getStringPrefs("setting_inbox_size"));
		assertEquals(2, settings().getIntegerPrefs("shake_sensitivity"));
		assertEquals("WAV", settings().getStringPrefs("setting_file_type"));

		settingsScreen();
		assertFalse(ticked(R.id.cbRecordCalls));
		assertEquals("Mic", text(R.id.tvAudioSource));
		assertEquals("100", text(R.id.tvInboxSize));
		assertEquals("High", text(R.id.tvShakeSensitivity));
		assertEquals("WAV", text(R.id.tvFileType));
		click(R.id.rlRecordCalls); // turning on asks nothing
		assertTrue(ticked(R.id.cbRecordCalls));
		assertTrue(settings().getBooleanDefaultTrue("setting_record_calls"));
	}

	@Test
	public void toggleRowsFlipTheirSettingAndShowItAgain() {
		settingsScreen();
		// Each row is clicked once. The checks below show that the notification row starts off and
		// the other four start on.
		int[] rows = { R.id.rlNotificationBar, R.id.rlNewCall, R.id.rlBluetooth, R.id.rlIncreaseRecordVolume,
				R.id.rlShakeToRecord };
		for (int row : rows) click(row);
		assertTrue(settings().getBooleanDefaultFalse("setting_show_in_notification"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Switching the notification row on posts exactly one notification, and switching it off
		// again below leaves none.
		assertEquals(1, shadowOf(nm).size());
		for (String key : new String[] { "setting_new_call_notification", "setting_bluetooth",
				"setting_recording_volume", "shake_to_record_calls" })
			assertFalse(key, settings().getBooleanDefaultTrue(key));

		settingsScreen();
		assertTrue(ticked(R.id.cbNotificationBar));
		assertFalse(ticked(R.id.cbNewCall) || ticked(R.id.cbBluetooth) || ticked(R.id.cbRecordVolume)
				|| ticked(R.id.cbShakeToRecord));
		// The sensitivity row is disabled while shake-to-record is off and is enabled again by the
		// next click.
		assertFalse(main.findViewById(R.id.rlShakeSensitivity).isEnabled());
		click(R.id.rlShakeToRecord);
		assertTrue(main.findViewById(R.id.rlShakeSensitivity).isEnabled());
		click(R.id.rlNotificationBar);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void folderChooserStoresThePickedFolder() {
		// Both folders sit inside the folder the chooser opens at first. Row 0 of the list is
		// "..", and the check below expects "a" at row 1 and "b" at row 2.
		File home = new File(Environment.getExternalStorageDirectory(), "EasyRecordedCalls");
		new File(home, "b").mkdirs();
		new File(home, "a").mkdirs();
		settingsScreen();
		click(R.id.rlRecordingPath);
		ListView folders = main.findViewById(R.id.lvFolders);
		assertEquals(home.getPath(), text(R.id.tvCurrentPath));
		assertEquals("b", folders.getAdapter().getItem(2));
		// Enters b, goes back up through "..", then enters a, so the chosen path is home/a.
		clickRow(folders, 2);
		clickRow(folders, 0); // ".." back up
		clickRow(folders, 1);
		click(R.id.btnChoose);
		String picked = new File(home, "a").getPath();
		assertEquals(picked, settings().getStringPrefs("setting_recording_path"));
		// Choosing a folder stores it and returns to the settings screen with the new path shown.
		assertTrue(shownScreen(main) instanceof SettingFrag);
		assertEquals(picked, text(R.id.tvRecordingPath));

		// The negative answer leaves the path unchanged. The positive one resets it to the default
		// folder, which shows after the screen is reopened.
		answer(R.id.rlResetRecordingPath, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(picked, text(R.id.tvRecordingPath));
		answer(R.id.rlResetRecordingPath, AlertDialog.BUTTON_POSITIVE);
		settingsScreen();
		assertEquals(home.getPath(), text(R.id.tvRecordingPath));
	}

	/**
	 * Works on whichever dialog is latest, asserting that it is the EmailDialog, then types the
	 * address and presses OK.
	 */
	private void email(String address) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof EmailDialog);
		((EditText) d.findViewById(R.id.etEmail)).setText(address);
		d.findViewById(R.id.btnOk).performClick();
		idle();
	}

	@Test
	public void enablingThePinAsksForAnEmailFirst() {
		settingsScreen();
		click(R.id.rlEnablePassword);
		// Both an empty string and "me@" are rejected with a toast while the dialog stays open for
		// another try.
		for (String bad : new String[] { "", "me@" }) {
			email(bad);
			assertEquals(app.getString(R.string.text_enter_valid_email_address), ShadowToast.getTextOfLatestToast());
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		}
		// A valid address is saved and leads to the PIN screen, but the PIN setting itself is
		// still false at this point.
		email("me@example.com");
		assertEquals("me@example.com", prefs().getStringPrefs("email"));
		assertTrue(shownScreen(main) instanceof PasswordFrag);
		assertFalse(settings().getBooleanDefaultFalse("setting_enable_password"));

		settingsScreen(); // with an email stored the PIN switches on at once
		click(R.id.rlEnablePassword);
		assertTrue(ticked(R.id.cbEnablePassword) && main.findViewById(R.id.rlChangeEmail).isEnabled());
		// Turns on the delete-recordings box, which the check after reopening expects to stay
		// ticked.
		click(R.id.rlDeleteRecordings);
		click(R.id.rlChangeEmail);
		email("new@example.com");
		assertEquals(app.getString(R.string.text_email_changed_successfully), ShadowToast.getTextOfLatestToast());
		assertEquals("new@example.com", prefs().getStringPrefs("email"));
		settingsScreen();
		assertTrue(ticked(R.id.cbEnablePassword) && ticked(R.id.cbDeleteRecordings));
		// With a PIN already set, changing it starts by asking for the old one. The back press
		// returns to the settings screen.
		click(R.id.rlChangePassword);
		assertEquals(app.getString(R.string.text_enter_old_password), text(R.id.tvHeading));
		main.onBackPressed();
		click(R.id.rlEnablePassword); // turning it off needs nothing and greys the PIN rows
		assertFalse(settings().getBooleanDefaultFalse("setting_enable_password"));
		assertFalse(ticked(R.id.cbEnablePassword) || main.findViewById(R.id.rlChangePassword).isEnabled());
	}

	/** Picks a language row as the user does and follows the restart; returns the new main screen. */
	private MainActivity chooseLanguage(int row) {
		settingsScreen();
		click(R.id.rlLanguages);
		clickRow((ListView) main.findViewById(R.id.lvLanguage), row);
		// The language choice restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP. Robolectric only
		// records that intent, so the test builds the new activity from it and keeps it in `main`.
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		idle();
		return main;
	}

	private static String menuRow(MainActivity main, int row) {
		// Asks the adapter for the row view directly, so the menu text can be read without the
		// list being laid out.
		ListView menu = (ListView) main.findViewById(R.id.lvMenu);
		View view = menu.getAdapter().getView(row, null, menu);
		return ((TextView) view.findViewById(R.id.tvMenu)).getText().toString();
	}

	@Test
	public void chosenLanguageIsStoredAppliedAndShown() {
		// Row 1 is Arabic and row 0 English, as the stored codes "ar" and "en" checked below show.
		chooseLanguage(1);
		assertEquals("ar", settings().getStringPrefs("setting_language"));
		assertEquals("ar", main.getResources().getConfiguration().locale.getLanguage());
		assertEquals("السحابة", menuRow(main, 1));
		assertEquals("التسجيل", main.getActionBar().getTitle());

		// Both resource configurations are forced back to English so that the splash screen
		// reporting "ar" proves the stored choice is applied again at start, rather than left over
		// from before.
		for (Resources r : new Resources[] { main.getResources(), app.getResources() }) {
			Configuration c = r.getConfiguration(); // back to English before the next start
			c.locale = Locale.ENGLISH;
			r.updateConfiguration(c, null);
		}
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals("ar", splash.getResources().getConfiguration().locale.getLanguage());

		chooseLanguage(0);
		assertEquals("en", settings().getStringPrefs("setting_language"));
		assertEquals("Cloud", menuRow(main, 1));
		assertEquals("Record", main.getActionBar().getTitle());
	}
}
