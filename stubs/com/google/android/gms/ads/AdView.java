// Stand-in for the Google Mobile Ads AdView: a plain View; no ad service is reached, and every
// load reports no fill at once so the banner hides.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdListener mAdListener;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	/** Calls the listener's onAdFailedToLoad(ERROR_CODE_NO_FILL) directly. */
	public void loadAd(AdRequest adRequest) {
		// Called before loadAd returns, unlike the library's later callback.
		if (mAdListener != null) {
			mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}
}
