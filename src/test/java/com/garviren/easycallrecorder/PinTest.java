/*
 * Covers the four-digit PIN: setting it from the settings screen, unlocking the login screen, what
 * repeated wrong entries do, and mailing a forgotten PIN. press maps each digit character to its
 * keypad button and idles after every tap. digits joins the four digit views into one string.
 * lockWith stores and enables a PIN directly in settings before a screen is built. screen must
 * point at the activity whose views the helpers tap, so each test sets it before pressing.
 */
package com.garviren.easycallrecorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garviren.easycallrecorder.fragments.PasswordFrag;
import com.garviren.easycallrecorder.fragments.SettingFrag;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import mailserver.MailServer;

public class PinTest extends AppTestBase {

	/**
	 * Indexed by digit value: '7' - '0' is 7, which picks btn7.
	 */
	private static final int[] PAD = { R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6,
			R.id.btn7, R.id.btn8, R.id.btn9 };
	private Activity screen;

	private void click(int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	private void press(String pin) {
		// Only the characters 0 to 9 are valid here; any other character indexes outside PAD.
		for (char c : pin.toCharArray()) click(PAD[c - '0']);
	}

	private String shown(int... ids) {
		String s = "";
		for (int id : ids) s += ((TextView) screen.findViewById(id)).getText();
		return s;
	}

	private String digits() {
		return shown(R.id.tvPasswordDigit0, R.id.tvPasswordDigit1, R.id.tvPasswordDigit2, R.id.tvPasswordDigit3);
	}

	private void lockWith(String pin) {
		settings().saveStringPrefs("setting_password", pin);
		settings().saveBoolean("setting_enable_password", true);
	}

	private Activity loginScreen() {
		screen = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		idle();
		return screen;
	}

	@Test
	public void pinIsSetFromSettingsAfterAConfirmedEntry() {
		MainActivity main = startMain();
		screen = main;
		openMenu(main, 2);
		// Turning the lock on first asks for an email in a dialog; after OK the PIN entry screen
		// opens with its forgot button hidden.
		click(R.id.rlEnablePassword);
		Dialog email = ShadowDialog.getLatestDialog();
		((EditText) email.findViewById(R.id.etEmail)).setText("me@example.com");
		email.findViewById(R.id.btnOk).performClick();
		idle();
		assertTrue(shownScreen(main) instanceof PasswordFrag);
		assertEquals(View.GONE, main.findViewById(R.id.btnForgotPassword).getVisibility());

		// Trace: "123" shows 123; delete leaves 12; "34" completes 1234 and the heading asks for
		// re-entry. "1235" does not match, so entry starts over and the lock stays off. "5678"
		// twice saves the PIN and returns to settings with the box ticked.
		press("123");
		assertEquals("123", digits());
		click(R.id.btnDelete);
		assertEquals("12", digits());
		press("34");
		assertEquals(app.getString(R.string.text_re_enter_password), shown(R.id.tvHeading));
		press("1235"); // mismatch: start again
		assertEquals(app.getString(R.string.text_password_does_not_match), ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.text_enter_password), shown(R.id.tvHeading));
		assertFalse(settings().getBooleanDefaultFalse("setting_enable_password"));
		press("56785678");
		assertEquals("5678", settings().getStringPrefs("setting_password"));
		assertTrue(shownScreen(main) instanceof SettingFrag);
		assertTrue(((CheckBox) main.findViewById(R.id.cbEnablePassword)).isChecked());
	}

	@Test
	public void splashLeadsToTheLoginScreenWhichUnlocksWithThePin() {
		lockWith("2468");
		// Five earlier failures are recorded; a correct PIN must reset the counter to 0.
		prefs().saveIntegerPrefs("failed_password_attempts", 5);
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		// The splash's started intent is read from the application shadow and used to build the
		// login screen, as the hand-off would.
		screen = Robolectric.buildActivity(PasswordActivity.class, shadowOf(app).getNextStartedActivity()).setup()
				.get();
		idle();
		press("246");
		click(R.id.btnDelete);
		assertEquals("24", digits());
		press("68");
		// The correct PIN starts MainActivity and finishes the login screen.
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertEquals(0, prefs().getIntegerPrefs("failed_password_attempts"));
	}

	@Test
	public void threeWrongPinsCloseTheScreenAndTenDeleteEveryRecording() throws Exception {
		lockWith("2468");
		settings().saveBoolean("settings_delete_all_recordings", true);
		storeCall("555", "Mon", "01/01/2024", false, "a.amr");
		storeCall("556", "Mon", "01/01/2024", true, "b.amr");
		File folder = new File(Environment.getExternalStorageDirectory(), "EasyRecordedCalls");
		// Trace: a login screen is built before wrong entries 1, 4, 7 and 10, because entries 3, 6
		// and 9 each finish one; entry 10 finishes it too. Both calls stay until the tenth wrong
		// PIN, after which, with delete-all on, every call and file is gone, so failures count
		// across screens.
		for (int wrong = 1; wrong <= 10; wrong++) {
			if (wrong % 3 == 1) loginScreen();
			assertEquals(2, db().getAllUsers().size());
			press("1111");
			assertEquals(wrong % 3 == 0 || wrong == 10, screen.isFinishing());
		}
		assertEquals(0, db().getAllUsers().size());
		assertEquals(0, folder.list().length);
	}

	@Test
	public void forgotPinMailsTheStoredPinAndShowsTheReply() throws Exception {
		lockWith("2468");
		prefs().saveStringPrefs("email", "me@example.com");
		File outbox = File.createTempFile("outbox", ".txt");
		outbox.delete();
		// The temp file is deleted first, so whatever is read later comes only from the local mail
		// server on port 8765.
		HttpServer server = MailServer.start(8765, outbox);
		try {
			loginScreen();
			setOnline(false);
			click(R.id.btnForgotPassword);
			assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
			setOnline(true);
			click(R.id.btnForgotPassword);
			// The reply arrives later, so the toast is polled up to 100 times with 50 ms sleeps
			// between looper drains.
			for (int i = 0; i < 100 && !"Mail sent to me@example.com".equals(ShadowToast.getTextOfLatestToast()); i++) {
				Thread.sleep(50);
				idle();
			}
			assertEquals("Mail sent to me@example.com", ShadowToast.getTextOfLatestToast());
			String mail = new String(Files.readAllBytes(outbox.toPath()), "UTF-8");
			assertTrue(mail, mail.startsWith("To: me@example.com") && mail.contains("2468"));
			// Splitting on "To: " gives one more part than there are headers, so one mail gives 2
			// - 1 = 1.
			assertEquals(1, mail.split("To: ").length - 1); // the offline tap sent nothing
		} finally {
			server.stop(0);
			outbox.delete();
		}
	}
}
