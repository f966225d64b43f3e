/*
 * Shows the About screen: an HTML about text in a WebView, seven action buttons and a banner ad.
 * The buttons open the Facebook and Twitter pages, a share chooser, an email compose chooser, a
 * more-apps link, a review link and a website. onCreateView builds the views, makes this fragment
 * the click handler of every button and loads the ad. onClick dispatches on the view id. Every
 * branch except contact first calls isNetworkAvailable and shows the no-internet toast when
 * offline.
 */
package com.garviren.easycallrecorder.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;
import com.garviren.easycallrecorder.R;

public class AboutFrag extends Fragment implements View.OnClickListener {
	WebView tvAboutUs;
	/**
	 * Read once in onCreateView and reused by every offline toast in onClick.
	 */
	String noInterneText = "";
	ImageButton finish;
	private AdView adView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getActionBar().setTitle(R.string.text_about);
		View view = inflater.inflate(R.layout.layout_about_us_frag, container,
				false);
		noInterneText = getString(R.string.text_no_internet);
		tvAboutUs = (WebView) view.findViewById(R.id.tvAboutUs);
		final String text = getString(R.string.about_us);
		// The about text is wrapped in a justified white body and loaded as HTML as it is.
		String aboutHtml = "<body style=\"text-align:justify;"
				+ "color:#ffffff;" + " \">" + text + "</body>";
		// The int has no alpha byte, so the colour is fully transparent and whatever lies behind
		// the WebView shows through.
		tvAboutUs.setBackgroundColor(0x819fba);
		// Unlike loadData, loadDataWithBaseURL does not take the '#' of the colour as a fragment.
		tvAboutUs.loadDataWithBaseURL(null, aboutHtml, "text/html", "utf-8", null);
		view.findViewById(R.id.btnFacebook).setOnClickListener(this);
		view.findViewById(R.id.btnTwitter).setOnClickListener(this);
		view.findViewById(R.id.btnFriend).setOnClickListener(this);
		view.findViewById(R.id.btnContactus).setOnClickListener(this);
		view.findViewById(R.id.btnMore).setOnClickListener(this);
		view.findViewById(R.id.btnWriteViwe).setOnClickListener(this);
		view.findViewById(R.id.btnWeb).setOnClickListener(this);
		// MobFox network extras are attached to the AdMob request. The emulator and the device id
		// from R.string.testdevice are registered as test devices, so they receive test ads
		// instead of live ones.
		final MobFoxExtras mobFox = new MobFoxExtras();
		adView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtras(mobFox)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getString(R.string.testdevice)).build();
		// The ad view is set to GONE when a load fails and to VISIBLE when one succeeds, so no
		// empty space is left after a failure.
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

	/**
	 * Each branch opens an intent or chooser. The Facebook branch uses a short offline toast; the
	 * others use long ones.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnFacebook) {
			if (isNetworkAvailable()) {
				Intent facebook_intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getString(R.string.facebook_page_link)));
				startActivity(facebook_intent);
			} else
				Toast.makeText(getActivity(), noInterneText, Toast.LENGTH_SHORT)
						.show();
		} else if (id == R.id.btnTwitter) {
			// twitter

			if (isNetworkAvailable()) {

				Intent twitter_intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getString(R.string.tiwiter_page_link)));
				startActivity(twitter_intent);
			} else
				Toast.makeText(getActivity(), noInterneText, Toast.LENGTH_LONG)
						.show();
		} else if (id == R.id.btnFriend) {
			// share the app text through any application
			if (isNetworkAvailable()) {
				String bodyText = getString(R.string.text_body);
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// The subject is an empty string; only EXTRA_TEXT carries the message.
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
				startActivity(Intent.createChooser(sharingIntent, getResources()
						.getString(R.string.share_using)));
			} else
				Toast.makeText(getActivity(), noInterneText, Toast.LENGTH_LONG)
						.show();

		} else if (id == R.id.btnContactus) {
			String body = "";
			// A mailto URI built from the address resource limits the chooser to email apps. This
			// is the only branch that skips the network check.
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
					.fromParts("mailto", getString(R.string.send_email_id),
							null));
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, body);
			startActivity(Intent.createChooser(emailIntent, "Send email..."));
		} else if (id == R.id.btnMore) {
			// more application
			if (isNetworkAvailable()) {
				String link_more = getString(R.string.allappslink);
				Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(link_more));
				startActivity(moreAppsIntent);
			} else
				Toast.makeText(getActivity(), noInterneText, Toast.LENGTH_LONG)
						.show();

		} else if (id == R.id.btnWriteViwe) {
			// write a review
			if (isNetworkAvailable()) {
				Intent reviewIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getString(R.string.write_reviwe)));
				startActivity(reviewIntent);
			} else
				Toast.makeText(getActivity(), noInterneText, Toast.LENGTH_LONG)
						.show();

		} else if (id == R.id.btnWeb) {
			// web site
			if (isNetworkAvailable()) {

				Intent webIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getString(R.string.web_link)));
				startActivity(webIntent);
			} else
				Toast.makeText(getActivity(), noInterneText, Toast.LENGTH_LONG)
						.show();
		}

	}

	/**
	 * Returns true only when an active network exists and reports itself connected. With no active
	 * network, getActiveNetworkInfo returns null and the result is false. getActivity() must be
	 * non-null, so this is only valid while the fragment is attached.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
