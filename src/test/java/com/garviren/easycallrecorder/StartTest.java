/*
 * Robolectric tests of start-up and navigation. The splash screen starts ShakeService and, after a
 * delay, starts MainActivity or PasswordActivity, or it stops at a dialog when external storage is
 * missing. splashLeadsTo runs the splash, checks the service start, moves the main looper's clock
 * ahead and returns whatever activity intent was started. The menu test opens each screen through
 * the drawer and checks how the back press behaves.
 */
package com.garviren.easycallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.garviren.easycallrecorder.fragments.AboutFrag;
import com.garviren.easycallrecorder.fragments.CloudFrag;
import com.garviren.easycallrecorder.fragments.HelpFrag;
import com.garviren.easycallrecorder.fragments.RecordingFrag;
import com.garviren.easycallrecorder.fragments.SettingFrag;
import com.garviren.easycallrecorder.services.ShakeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

public class StartTest extends AppTestBase {

	private Intent splashLeadsTo() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(ShakeService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Advancing the clock by 2500 ms is enough in these tests for the splash's delayed
		// activity start to run. Without it getNextStartedActivity would be null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void splashOpensTheRecordScreenAndMakesTheFolder() {
		Intent next = splashLeadsTo();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Passing the splash also creates the EasyRecordedCalls folder on external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "EasyRecordedCalls").isDirectory());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle();
		assertTrue(shownScreen(main) instanceof RecordingFrag);
		assertEquals(main.getString(R.string.text_record), main.getActionBar().getTitle());
		// no ad comes from the stand-in, so the banner hides
		assertEquals(View.GONE, shownScreen(main).getChildFragmentManager().getFragments().get(0)
				.getView().findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void splashOpensThePinScreenWhenAPinIsEnabled() {
		// With the PIN setting stored as true, the splash goes to PasswordActivity instead of
		// MainActivity.
		settings().saveBoolean("setting_enable_password", true);
		assertEquals(PasswordActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
	}

	@Test
	public void splashStopsAtTheNoCardDialogWithoutStorage() {
		// With storage reported as removed, the splash shows the no-card dialog. Even after the
		// same 2500 ms wait it starts no activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.text_no_sd_card_availabe), shadowOf(dialog).getMessage());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void menuReachesEachScreenAndBackReturns() {
		MainActivity main = startMain();
		Class<?>[] screens = { RecordingFrag.class, CloudFrag.class, SettingFrag.class, HelpFrag.class,
				AboutFrag.class };
		int[] titles = { R.string.text_record, R.string.text_cloud, R.string.text_settings, R.string.text_help,
				R.string.text_about };
		// Opens the screens from About back to Record, so the back press afterwards goes from
		// Record to Cloud, the screen opened just before, and must not finish the activity.
		for (int i = screens.length - 1; i >= 0; i--) {
			openMenu(main, i);
			assertEquals(screens[i], shownScreen(main).getClass());
			assertEquals(main.getString(titles[i]), main.getActionBar().getTitle());
		}
		main.onBackPressed();
		assertEquals(CloudFrag.class, shownScreen(main).getClass());
		assertEquals(main.getString(R.string.text_cloud), main.getActionBar().getTitle());
		assertFalse(main.isFinishing());
	}
}
