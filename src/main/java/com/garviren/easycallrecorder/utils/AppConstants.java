/*
 * Holds shared string keys, including an intent-extra key and the inbox and saved values passed to
 * record counts, plus a fixed list of language codes.
 */
package com.garviren.easycallrecorder.utils;

public class AppConstants {

	

	public static final String KEY_PHONE_NUMBER = "phoneNumber";
	public static final String KEY_WIDGET = "widget";
	public static final String KEY_CHANGE_PASSWORD = "change_password";
	public static final String KEY_LOGIN = "login";
	public static final String KEY_INBOX = "inbox";
	public static final String KEY_SAVED = "saved";

	



	public static final String[] languages = { "en", "ar", "default" };
	
}
