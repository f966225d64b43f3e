/*
 * Gives every Robolectric test the same starting phone: mounted external storage reporting free
 * space, and the app's static singletons nulled before and after each test, so each test rebuilds
 * its preferences, database and font handler. Helpers fetch those singletons and switch the fake
 * network on or off. Others store calls with an empty audio file. The rest start MainActivity and
 * move through its menu and lists by clicking, then draining the main looper.
 */
package com.garviren.easycallrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.garviren.easycallrecorder.database.DatabaseHandler;
import com.garviren.easycallrecorder.database.DatabaseSingleton;
import com.garviren.easycallrecorder.gettersetters.ContactGetterSetters;
import com.garviren.easycallrecorder.prefrences.AppPrefrences;
import com.garviren.easycallrecorder.prefrences.PrefsSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrenceSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrences;
import com.garviren.easycallrecorder.utils.FontHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The phone every test runs on: mounted storage with free space, fresh app singletons, and helpers
 * to reach the app's screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Application app;

	@Before
	public void setUpPhone() {
		// Cleared before the application is fetched, so no singleton keeps data or a context from
		// an earlier test.
		resetSingletons();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The storage root reports 10000 blocks in total, free and available, so space checks find
		// room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
	}

	@After
	public void tearDownPhone() {
		resetSingletons();
	}

	/**
	 * Both the holder singletons and the mPrefs fields are cleared, so no cached preferences
	 * object reaches the next test.
	 */
	static void resetSingletons() {
		PrefsSingleton.appPrefs = null;
		SettingPrefrenceSingleton.settingPrefs = null;
		AppPrefrences.mPrefs = null;
		SettingPrefrences.mPrefs = null;
		DatabaseSingleton.databaseHandler = null;
		FontHandler.fontHandler = null;
	}

	protected AppPrefrences prefs() {
		return PrefsSingleton.getInstances(app);
	}

	protected SettingPrefrences settings() {
		return SettingPrefrenceSingleton.getInstances(app);
	}

	protected DatabaseHandler db() {
		return DatabaseSingleton.getInstance(app);
	}

	protected void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online installs a connected Wi-Fi network as the active one; offline installs none, so
		// connectivity checks see no network.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED) : null);
	}

	protected static void idle() {
		// Runs every main-looper task that is due now, without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores a call as the recorder does and leaves an audio file for it; returns its id. */
	protected String storeCall(String number, String day, String date, boolean saved, String fileName)
			throws Exception {
		// The folder the recordings tests also read; the audio file starts empty and holds content
		// only when a test writes some.
		File folder = new File(Environment.getExternalStorageDirectory(), "EasyRecordedCalls");
		folder.mkdirs();
		File audio = new File(folder, fileName);
		audio.createNewFile();
		ContactGetterSetters call = new ContactGetterSetters(audio.getPath(), saved, "", false, false,
				day, date, "incomming", number, "10:00:00", "00:01:05");
		// The returned id is what tests later hand to getContact to read the call back.
		return db().addUser(call);
	}

	protected MainActivity startMain() {
		// setup() takes the activity through create, start and resume; the idle after it runs work
		// posted during start-up.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	protected static Fragment shownScreen(MainActivity main) {
		// Pending fragment transactions run first, so the container lookup returns the screen just
		// committed.
		main.getSupportFragmentManager().executePendingTransactions();
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	protected static void clickRow(ListView list, int position) {
		// A fresh row from the adapter is clicked with the adapter's own item id, reaching the
		// item click listener as a real tap would; idle lets any screen change it posts run.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		idle();
	}

	/**
	 * Menu positions count from 0; the tests use 0 for recordings, 1 for cloud, 2 for settings, 3
	 * for help and 4 for about.
	 */
	protected static void openMenu(MainActivity main, int position) {
		clickRow((ListView) main.findViewById(R.id.lvMenu), position);
		shownScreen(main);
	}
}
