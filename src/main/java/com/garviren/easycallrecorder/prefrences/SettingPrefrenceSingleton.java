/*
 * Lazily creates one SettingPrefrences instance and caches it in a static field; CallReceiver
 * reads its settings through it.
 */
package com.garviren.easycallrecorder.prefrences;

import android.content.Context;

public class SettingPrefrenceSingleton {

    public static SettingPrefrences settingPrefs = null;

    public static SettingPrefrences getInstances(Context context) {
        if (settingPrefs == null) {
            settingPrefs = new SettingPrefrences(context);
        }
        return settingPrefs;
    }
}
