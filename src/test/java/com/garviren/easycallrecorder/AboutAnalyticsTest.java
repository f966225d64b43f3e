/*
 * Drives the help and about screens through the side menu and checks what the two analytics
 * trackers record. The first test compares the help headings and the about page's HTML. It then
 * taps every about button with the network on, expecting an intent, and with it off, expecting no
 * intent and a no-internet toast. The other tests start MainActivity with or without a launch URI
 * and read the hits sent by the v3 EasyTracker and by the v4 Tracker that AnalyticsApplication
 * hands out. Each launch clears the v3 hits first, so it is judged on its own.
 */
package com.garviren.easycallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garviren.googleanalytics.AnalyticsApplication;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class AboutAnalyticsTest extends AppTestBase {

	private MainActivity main;

	/**
	 * Taps a view on the screen now in the container and returns the next activity MainActivity
	 * started, or null when the tap started none; the offline checks depend on that null.
	 */
	private Intent click(int id) {
		shownScreen(main).getView().findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void helpShowsItsTextsAndAboutButtonsStartTheirIntentsOnlyOnline() {
		main = startMain();
		// Menu row 3 is help; its two headings are joined into one string so a single assertion
		// covers both.
		openMenu(main, 3);
		View help = shownScreen(main).getView();
		assertEquals(app.getString(R.string.help_call_heading) + app.getString(R.string.help_sync_heading),
				((TextView) help.findViewById(R.id.tvCallHeading)).getText() + ""
						+ ((TextView) help.findViewById(R.id.tvSyncHeading)).getText());

		openMenu(main, 4);
		WebView about = (WebView) shownScreen(main).getView().findViewById(R.id.tvAboutUs);
		// The about page is loaded as HTML through loadDataWithBaseURL, so the shadow's last
		// loaded data is checked rather than rendered text.
		assertTrue(shadowOf(about).getLastLoadDataWithBaseURL().data.startsWith(
				"<body style=\"text-align:justify;color:#ffffff; \"><p><b>Easy Call Recorder</b>"));
		setOnline(true);
		// Parallel arrays: the i-th button must open a view intent whose data is the i-th string
		// resource.
		int[] views = { R.id.btnFacebook, R.id.btnTwitter, R.id.btnMore, R.id.btnWriteViwe, R.id.btnWeb };
		int[] links = { R.string.facebook_page_link, R.string.tiwiter_page_link, R.string.allappslink,
				R.string.write_reviwe, R.string.web_link };
		for (int i = 0; i < views.length; i++) {
			Intent view = click(views[i]);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(app.getString(links[i]), view.getDataString());
		}
		// The started intent carries the real send intent in EXTRA_INTENT, so that inner intent is
		// the one checked.
		Intent share = click(R.id.btnFriend).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(app.getString(R.string.text_body), share.getStringExtra(Intent.EXTRA_TEXT));

		setOnline(false);
		for (int id : new int[] { R.id.btnFacebook, R.id.btnTwitter, R.id.btnFriend, R.id.btnMore,
				R.id.btnWriteViwe, R.id.btnWeb }) {
			// Cleared before each tap so a toast left by the previous button cannot satisfy the
			// check.
			ShadowToast.reset();
			assertNull(click(id));
			assertEquals(app.getString(R.string.text_no_internet), ShadowToast.getTextOfLatestToast());
		}
		// contact mail needs no network
		Intent mail = click(R.id.btnContactus).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + app.getString(R.string.send_email_id),
				mail.getScheme() + ":" + mail.getData().getSchemeSpecificPart());
	}

	/**
	 * Launches MainActivity with data as its URI, or with no data when null, runs the posted
	 * main-looper work and requires exactly one v3 hit of type appview, which it returns for its
	 * campaign fields.
	 */
	private Map<String, String> launchHit(String data) {
		EasyTracker.getInstance(app).clearSentHits();
		Intent launch = new Intent(app, MainActivity.class);
		main = Robolectric.buildActivity(MainActivity.class, data == null ? launch : launch.setData(Uri.parse(data)))
				.setup().get();
		idle();
		List<Map<String, String>> hits = EasyTracker.getInstance(app).getSentHits();
		assertEquals(1, hits.size());
		assertEquals("appview", hits.get(0).get("&t"));
		return hits.get(0);
	}

	@Test
	public void mainActivitySendsCampaignScreenViewEventAndExceptionHits() {
		// The utm source, medium and campaign values must appear in &cs, &cm and &cn, joined with
		// spaces for one comparison.
		Map<String, String> campaign = launchHit("http://a.example/x?utm_source=news&utm_medium=email&utm_campaign=summer");
		assertEquals("news email summer", campaign.get("&cs") + " " + campaign.get("&cm") + " " + campaign.get("&cn"));
		// Both trackers are cleared after the launch, so only the hits from the menu tap, the
		// event and the exception below are counted.
		Tracker v4 = ((AnalyticsApplication) app).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
		EasyTracker v3 = EasyTracker.getInstance(app);
		v3.clearSentHits();
		v4.clearSentHits();

		openMenu(main, 3);
		main.SendEvents("calls", "sync", "drive");
		main.SendExceptions(new IllegalStateException("boom"));

		// The v4 tracker must hold the help screen view, named by the help text and carrying the
		// tracking id, then the exception with &exf "0"; the event goes only to v3.
		List<Map<String, String>> hits = v4.getSentHits();
		assertEquals(2, hits.size());
		assertEquals("screenview", hits.get(0).get("&t"));
		assertEquals(app.getString(R.string.text_help), hits.get(0).get("&cd"));
		assertEquals(app.getString(R.string.ga_trackingId), hits.get(0).get("&tid"));
		assertEquals("exception", hits.get(1).get("&t"));
		assertTrue(hits.get(1).get("&exd").startsWith("IllegalStateException"));
		assertEquals("0", hits.get(1).get("&exf"));
		Map<String, String> event = v3.getSentHits().get(0);
		assertEquals(1, v3.getSentHits().size());
		assertEquals("event calls sync drive",
				event.get("&t") + " " + event.get("&ec") + " " + event.get("&ea") + " " + event.get("&el"));
		v4.clearSentHits();
		// Reading the campaign again from the launch intent's URI sends at least one v4 hit, and
		// its first hit's source field is checked.
		main.setCampignFromUri();
		assertEquals("email", v4.getSentHits().get(0).get("&cs"));
	}

	@Test
	public void launchWithoutUtmSourceRefersToTheHostOrToNothing() {
		// With no utm_source the URI's host becomes the source and the medium is "referral"; a
		// launch without data sets neither field.
		Map<String, String> host = launchHit("http://news.site/page");
		assertEquals("news.site referral", host.get("&cs") + " " + host.get("&cm"));
		Map<String, String> none = launchHit(null);
		assertNull(none.get("&cs"));
		assertNull(none.get("&cm"));
	}
}
