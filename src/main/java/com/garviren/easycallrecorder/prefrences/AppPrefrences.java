/*
 * Wraps one private SharedPreferences file with typed save and read helpers. Every save goes
 * through a single editor kept for the object's lifetime and commits at once. Reads return fixed
 * defaults for missing keys, so callers test for those values rather than null. The KEY_ constants
 * name values that CallReceiver shares across broadcasts, such as the last contact number, call
 * type, recording flag and shake data.
 */
package com.garviren.easycallrecorder.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefrences {

    /**
     * Instance cached by getInstance. It is separate from the one cached in PrefsSingleton, though
     * both open the same file.
     */
    public static AppPrefrences mPrefs = null;
    public static final String KEY_IS_APP_FIRST_INSTALLED = "is_app_first_installed";
    public static final String KEY_NUMBER_OF_FAILED_PASSWORD_ATTEMPS = "failed_password_attempts";
    public static final String KEY_IS_GOOGLE_DRIVE_CONNECTED = "is_google_drive_connected";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_SHAKE_VALUE = "shake_value";

    public static final String KEY_SHAKE_TIME = "shake_time";
    public static final String KEY_IS_RECORDING = "is_recording";
    public static final String KEY_CONTACT_MOBILE_NUMBER = "contnact_number";
    public static final String KEY_CALL_TYPE= "call_type";
    public static final String KEY_WEATHER_WIND ="weather_wind" ;


    /**
     * The file name is this class's simple name, which SettingPrefrences also uses, so both
     * classes read and write one file.
     */
    String prefsName = AppPrefrences.class.getSimpleName();
    SharedPreferences sharePrefs;
    SharedPreferences.Editor editor;

    public AppPrefrences(Context context) {
        sharePrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = sharePrefs.edit();
    }

    public static AppPrefrences getInstance(Context context) {

        if (mPrefs == null) {
            mPrefs = new AppPrefrences(context);
        }
        return mPrefs;
    }

    public void saveStringPrefs(String key, String data) {
        editor.putString(key, data);
        editor.commit();
    }

    public String getStringPrefs(String key) {
        // A missing key yields an empty string here.
        return sharePrefs.getString(key, "");
    }

    public void saveIntegerPrefs(String key, int data) {
        editor.putInt(key, data);
        editor.commit();
    }

    public int getIntegerPrefs(String key) {
        return sharePrefs.getInt(key, -1);
    }

    public void saveLongPrefs(String key, long data) {
        editor.putLong(key, data);
        editor.commit();
    }

    public long getLongPrefs(String key) {
        // A missing shake time reads as -1, which makes the elapsed time computed in CallReceiver
        // huge, so it never counts as recent.
        return sharePrefs.getLong(key, -1);
    }

    public void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBooleanDefaultTrue(String key) {
        return sharePrefs.getBoolean(key, true);
    }

    public boolean getBooleanDefaultFalse(String key) {
        return sharePrefs.getBoolean(key, false);
    }

}
