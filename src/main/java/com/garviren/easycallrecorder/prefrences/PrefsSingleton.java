/*
 * Lazily creates one AppPrefrences instance and caches it in a static field for callers across the
 * app.
 */
package com.garviren.easycallrecorder.prefrences;

import android.content.Context;

public class PrefsSingleton {

    public static AppPrefrences appPrefs = null;

    public static AppPrefrences getInstances(Context context) {
        if (appPrefs == null) {
            appPrefs = new AppPrefrences(context);
        }
        return appPrefs;
    }
}
