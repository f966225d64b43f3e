/*
 * Acts as the launch screen. It applies the saved language, or the device language when the
 * setting is "default" or empty. It starts ShakeService and sets fonts on the splash texts. It
 * checks that external storage is mounted and has space, and creates the recordings folder. After
 * 2.5 seconds it forwards to PasswordActivity when the password setting is on, and to MainActivity
 * otherwise.
 */
package com.garviren.easycallrecorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.garviren.easycallrecorder.prefrences.SettingPrefrenceSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrences;
import com.garviren.easycallrecorder.services.ShakeService;
import com.garviren.easycallrecorder.utils.CommonFunctions;
import com.garviren.easycallrecorder.utils.FontHandler;

import java.io.File;
import java.util.Locale;

@SuppressLint("InlinedApi")
public class SplashScreenActivity extends Activity {

	Handler timerHandler;
	TextView tvAutomatic, tvCallRecorder, tvRecordAnyPhoneCall,
			tvListenToRecording, tvPoweredBy;
	FontHandler fontHandler;
	/**
	 * Static flag that is cleared each time this screen is created.
	 */
	public static boolean iskill = false;
	SettingPrefrences settingPrefs;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingPrefs = SettingPrefrenceSingleton.getInstances(this);
		String currentLanguage = settingPrefs.getStringPrefs("setting_language");
		if(currentLanguage.equals("default") || currentLanguage.length() == 0){
			// The locale is applied before setContentView, so the layout's strings resolve in the
			// chosen language.
			updateLanguage(checkLanguage());
		}else{
			updateLanguage(currentLanguage);
		}

		iskill = false;
		setContentView(R.layout.layout_splash_screen);
		fontHandler = FontHandler.getInstance(this);
		Intent shakeService = new Intent(this, ShakeService.class);
		startService(shakeService);
		initViews();

		timerHandler = new Handler();

		// If storage is unmounted or full, an uncancelable dialog is shown and no timer is posted,
		// so the app never moves on from the splash screen.
		if (CommonFunctions.updateMediaState() != CommonFunctions.MEDIA_MOUNTED) {

			CommonFunctions
					.showUnCancelableOkDialog(SplashScreenActivity.this,
							getString(R.string.text_sd_card_error),
							getString(R.string.text_no_sd_card_availabe));

		} else if (!CommonFunctions.isSpaceAvailable()) {

			CommonFunctions
					.showUnCancelableOkDialog(
							SplashScreenActivity.this,
							getString(R.string.text_sd_card_error),
							getString(R.string.text_no_space_available_in_sdcard));

		} else {
			String path = Environment.getExternalStorageDirectory().getPath();

			// Recordings are kept in an "EasyRecordedCalls" folder at the root of external
			// storage, and mkdirs creates any missing parent directories.
			File f = new File(path, "EasyRecordedCalls");
			if (!f.exists()) {
				f.mkdirs();
			}
			// Forwards to the next screen after 2500 ms.
			timerHandler.postDelayed(timerRunnalbe, 2500);
		}

	}

	public void initViews() {

		tvAutomatic = (TextView) findViewById(R.id.tvAutomatic);
		tvCallRecorder = (TextView) findViewById(R.id.tvCallRecorder);
		tvRecordAnyPhoneCall = (TextView) findViewById(R.id.tvRecordAnyPhoneCall);
		tvListenToRecording = (TextView) findViewById(R.id.tvListenToRecording);
		tvPoweredBy = (TextView) findViewById(R.id.tvPoweredBy);

		fontHandler.setArialBold(tvAutomatic);
		fontHandler.setArialBold(tvCallRecorder);
		fontHandler.setHelVitical(tvRecordAnyPhoneCall);
		fontHandler.setHelVitical(tvListenToRecording);
		fontHandler.setHelVitical(tvPoweredBy);
	}

	Runnable timerRunnalbe = new Runnable() {

		@Override
		public void run() {

			// The splash screen finishes before the next activity starts, so Back from that
			// activity does not return here.
			finish();
			if(settingPrefs.getBooleanDefaultFalse("setting_enable_password")){
				Intent i=  new Intent(SplashScreenActivity.this,PasswordActivity.class);
				startActivity(i);
			}else{
				Intent i = new Intent(SplashScreenActivity.this,MainActivity.class);
				startActivity(i);
			}

		}
	};

	protected void onDestroy() {
		super.onDestroy();
		// Removes a pending forward so that, if the splash screen is closed within 2.5 seconds, no
		// activity is started afterwards.
		timerHandler.removeCallbacks(timerRunnalbe);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void updateLanguage(String langCode){
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(langCode.toLowerCase());
		res.updateConfiguration(conf, dm);
	}

	private String checkLanguage(){
		return Locale.getDefault().getLanguage();
	}
}
