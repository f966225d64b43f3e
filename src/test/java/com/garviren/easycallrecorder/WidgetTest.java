/*
 * Robolectric tests of the 4x1 home-screen widget and of the ongoing inbox-count notification.
 * Calls are put in the database with storeCall, and the widget is created through
 * ShadowAppWidgetManager and read as "inbox/saved" counts. Tapping the saved area starts
 * MainActivity with the extra widget=saved, which selects page 1 of the records pager. Saving a
 * call from the inbox updates the widget, and with a PIN enabled the same tap leads to
 * PasswordActivity.
 */
package com.garviren.easycallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garviren.easycallrecorder.fragments.InboxFrag;
import com.garviren.easycallrecorder.widgets.CallRecorderWidget4x1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetTest extends AppTestBase {

	/**
	 * With two inbox calls and one saved call this gives "2/1".
	 */
	private static String counts(View widget) {
		return ((TextView) widget.findViewById(R.id.tvInbox)).getText() + "/"
				+ ((TextView) widget.findViewById(R.id.tvSaved)).getText();
	}

	private Intent tapSaved(View widget) {
		widget.findViewById(R.id.llSaved).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void widgetShowsCountsOpensTheSavedTabAndFollowsASave() throws Exception {
		// Given the "2/1" check, the two calls stored with false count as inbox and the one stored
		// with true counts as saved.
		storeCall("5550001", "Monday", "2024/01/01", false, "a.amr");
		storeCall("5550002", "Monday", "2024/01/01", false, "b.amr");
		storeCall("5550003", "Monday", "2024/01/01", true, "c.amr");
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(CallRecorderWidget4x1.class, R.layout.widget_layout_4x1);
		assertEquals("2/1", counts(widgets.getViewFor(id)));

		Intent tap = tapSaved(widgets.getViewFor(id));
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("saved", tap.getStringExtra("widget"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		idle();
		Fragment records = shownScreen(main);
		// Page 1 of the records pager is the tab the "saved" extra asks for.
		assertEquals(1, ((ViewPager) records.getView().findViewById(R.id.viewPager)).getCurrentItem());

		// with a PIN, the widget's taps ask for it first
		settings().saveBoolean("setting_enable_password", true);
		// Opens the first inbox call, then saves it from the screen that appears. That moves one
		// call across, so the counts change from "2/1" to "1/2".
		for (Fragment f : records.getChildFragmentManager().getFragments())
			if (f instanceof InboxFrag) clickRow((ListView) f.getView().findViewById(R.id.lvContactsInbox), 0);
		shownScreen(main).getView().findViewById(R.id.llSave).performClick();
		assertEquals("1/2", counts(widgets.getViewFor(id)));
		// The tap is checked after the PIN setting was stored, and now leads to PasswordActivity
		// instead of MainActivity.
		assertEquals(PasswordActivity.class.getName(),
				tapSaved(widgets.getViewFor(id)).getComponent().getClassName());
	}

	@Test
	public void inboxCountNotificationFollowsTheSettingsSwitch() throws Exception {
		storeCall("5550001", "Monday", "2024/01/01", false, "a.amr");
		storeCall("5550002", "Monday", "2024/01/01", true, "b.amr");
		MainActivity main = startMain();
		openMenu(main, 2);
		View row = shownScreen(main).getView().findViewById(R.id.rlNotificationBar);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		row.performClick();
		Notification shown = shadowOf(nm).getNotification(1113);
		assertEquals("1 " + app.getString(R.string.text_call_in_inbox),
				shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Notification.FLAG_NO_CLEAR, shown.flags & Notification.FLAG_NO_CLEAR);
		row.performClick();
		assertNull(shadowOf(nm).getNotification(1113));
	}
}
