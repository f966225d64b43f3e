/*
 * Stores user settings through typed save and read helpers over SharedPreferences, committing each
 * write at once. The KEY_ constants name the settings. Missing keys read back as an empty string,
 * as -1, or as the boolean default the caller picks, and callers use these values to detect
 * settings that were never saved. The file opened is the one named after AppPrefrences, so
 * settings and app state live in one preferences file.
 */
package com.garviren.easycallrecorder.prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingPrefrences {

    /**
     * Holds an AppPrefrences, not a SettingPrefrences, and is lazily created by the static
     * getInstance below.
     */
    public static AppPrefrences mPrefs = null;
    public static final String KEY_RECORDING_PATH = "setting_recording_path";
    public static final String KEY_RECORDING_VOLUME = "setting_recording_volume";
    public static final String KEY_SETTINGS_AUDIO_SOURCE = "setting_audio_source";
    /**
     * Read with a default of true, so calls are recorded until the user turns this off.
     */
    public static final String KEY_SETTINGS_RECORD_CALLS= "setting_record_calls";
    public static final String KEY_CONTACTS_RECORD= "setting_contact_to_record";
    public static final String KEY_CONTACTS_TO_IGNORE= "setting_contact_to_ignore";
    public static final String KEY_INBOX_SIZE= "setting_inbox_size";
    public static final String KEY_LANGUAGE= "setting_language";
    public static final String KEY_DEFAULT_MODE= "setting_default_mode";
    public static final String KEY_FILE_TYPE= "setting_file_type";
    public static final String KEY_NEW_CALL_NOTIFICATION= "setting_new_call_notification";
    public static final String KEY_SHOW_CALLER_IMAGE= "setting_show_caller_image";
    public static final String KEY_AUTOMATIC_SPEAKER= "setting_automatic_speaker";
    public static final String KEY_BLUETOOTH= "setting_bluetooth";
    /**
     * CallReceiver reads this as the shake count needed to override do-not-record; an unset value
     * (-1) falls back to 6.
     */
    public static final String KEY_SET_SHAKE_SENSITIVITY="shake_sensitivity";
    /**
     * When this was never saved, CallReceiver treats shake-to-record as enabled.
     */
    public static final String KEY_SHAKE_TO_RECORD_CALLS = "shake_to_record_calls";

    public static final String KEY_SHOW_IN_NOTIFICATION = "setting_show_in_notification";
    public static final String KEY_SETTINGS_ENABLE_PASSWORD= "setting_enable_password";
    public static final String KEY_SETTINGS_PASSWORD= "setting_password";
    public static final String KEY_SETTINGS_DELETE_ALL_RECORDINGS= "settings_delete_all_recordings";








    /**
     * Same file name as AppPrefrences, so a key written by either class is visible to the other.
     */
    String prefsName = AppPrefrences.class.getSimpleName();
    SharedPreferences sharePrefs;
    SharedPreferences.Editor editor;

    public SettingPrefrences(Context context) {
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
        return sharePrefs.getString(key, "");
    }

    public void saveIntegerPrefs(String key, int data) {
        editor.putInt(key, data);
        editor.commit();
    }

    /**
     * -1 marks an absent key.
     */
    public int getIntegerPrefs(String key) {
        return sharePrefs.getInt(key, -1);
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
