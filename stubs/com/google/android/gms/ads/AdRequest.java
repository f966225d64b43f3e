// Stand-in for the Google Mobile Ads AdRequest: the builder takes what the app passes and keeps
// nothing, as no ad service is reached.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "EMULATOR";
	public static final int ERROR_CODE_NO_FILL = 3;

	public static final class Builder {
		/** Takes any extras object, e.g. com.mobfox.adapter.MobFoxExtras. */
		public Builder addNetworkExtras(Object networkExtras) {
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
