/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil: only
 * getErrorDialog, which returns a plain AlertDialog saying Google Play services are unavailable.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {

	public static Dialog getErrorDialog(int errorCode, Activity activity,
			int requestCode) {
		// The library gives null for SUCCESS; this stub never does.
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage("Google Play services are unavailable (error "
						+ errorCode + ").")
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
