// Stand-in for the Google Mobile Ads AdRequest: only records test devices and network extras;
// no ad service is reached.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";
	public static final int ERROR_CODE_NO_FILL = 3;

	private final Set<String> mTestDevices;
	private final List<Object> mNetworkExtras;

	private AdRequest(Builder builder) {
		mTestDevices = Collections.unmodifiableSet(new LinkedHashSet<String>(builder.mTestDevices));
		mNetworkExtras = Collections.unmodifiableList(new ArrayList<Object>(builder.mNetworkExtras));
	}

	public Set<String> getTestDevices() {
		return mTestDevices;
	}

	public List<Object> getNetworkExtras() {
		return mNetworkExtras;
	}

	public static final class Builder {
		private final Set<String> mTestDevices = new LinkedHashSet<String>();
		private final List<Object> mNetworkExtras = new ArrayList<Object>();

		/** Takes any extras object, e.g. com.mobfox.adapter.MobFoxExtras. */
		public Builder addNetworkExtras(Object networkExtras) {
			mNetworkExtras.add(networkExtras);
			return this;
		}

		public Builder addTestDevice(String deviceId) {
			mTestDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
