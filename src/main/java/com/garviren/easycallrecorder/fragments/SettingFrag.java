/*
 * Shows the app's settings screen and ties each row to a stored setting. onCreate gets the
 * settings store, a dialog helper and a font helper. onCreateView inflates the layout, looks up
 * the views, applies fonts and loads a banner ad. onResume reloads every row from the store, so
 * values changed in dialogs or in other screens show when this one returns. One click listener
 * handles all rows by id: on/off rows save the opposite of their checkbox and then reload it, list
 * rows open a dialog that gets the label view to update, and the path, password and language rows
 * hand over to another fragment through MainActivity.
 */
package com.garviren.easycallrecorder.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;
import com.garviren.easycallrecorder.MainActivity;
import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.dialogs.EmailDialog;
import com.garviren.easycallrecorder.dialogs.SeekBarDialog;
import com.garviren.easycallrecorder.handlers.DialogHandlers;
import com.garviren.easycallrecorder.prefrences.PrefsSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrenceSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrences;
import com.garviren.easycallrecorder.utils.CommonFunctions;
import com.garviren.easycallrecorder.utils.FontHandler;

public class SettingFrag extends Fragment {

	/**
	 * Settings store that every row reads and writes; fetched in onCreate and again in
	 * onCreateView.
	 */
	SettingPrefrences settingPrefs;
	/**
	 * Opens the chooser dialogs; each call is given the TextView or CheckBox it should update.
	 */
	DialogHandlers dialogHandler;
	FontHandler fontHandler;
	/**
	 * Headings, titles, summaries and current-value labels; the value labels get their text from
	 * the loaders that onResume calls.
	 */
	TextView tvRecordCallsHeading,tvViewHeading,tvRecordCallTitle,tvNotificationbarTitle,tvAudioSourceTitle,tvPasswordHeading,tvSettingsTitle,tvInboxTitle,tvChangePassword,tvChangeEmail,tvRecordingVolumeSummary,tvLanguageSummary,tvShakeToRecordTitle;
	TextView tvNotificationBarSummary,tvShakeSettingsHeading,tvRecordCallSummary,tvRecordingVolumeTitle,tvLanguageTitle,tvResetRecordingPathTitle,tvShakeToRecrodSummary,tvAudioSource,tvNewCallSummary,tvNewCallTitle,tvShakeSensitivityTitle;
	TextView tvInboxSize,tvFileTypeTitle,tvRecordingPahtTitle,tvEnablePassword,tvEnablePasswordTitle,tvFileType,tvFileTypeSummary,tvEnablePasswordSummary,tvMediaSettingsHeading,tvDeleteRecordingsDetails,tvDeleteRecording,tvShakeSensitivity,tvRecordingPath,tvResetRecordingPathSummary,tvEnablePasswordDetails;

	/**
	 * Checkboxes that show on/off settings; clicks are handled on the row layouts, not on these
	 * boxes.
	 */
	CheckBox cbRecordCalls,cbNotificationBar,cbBluetooth,cbRecordVolume,cbEnablePassword,cbShakeToRecord,cbNewCall,cbDeleteRecordings;
	
	/**
	 * Clickable row containers; initViews registers each one with rlClickListener, which tells
	 * them apart by view id.
	 */
	RelativeLayout rlChangeEmail,rlRecordCalls,rlAudioSource,rlInboxSize,rlFileType,rlRecordingPath,rlNotificationBar,rlEnablePassword,rlLanguages,rlBluetooth,rlIncreaseRecordVolume,rlResetRecordingPath,rlShakeSensitivity;
	RelativeLayout rlChangePassword,rlShakeToRecord,rlNewCall,rlDeleteRecordings;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingPrefs	=	SettingPrefrenceSingleton.getInstances(getActivity());
		// Both helpers are built on the host activity, so the fragment must be attached when
		// onCreate runs.
		dialogHandler	=	new DialogHandlers(getActivity());
		fontHandler		=	FontHandler.getInstance(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view	=	inflater.inflate(R.layout.layout_setting_frag, container,false);
		// Fetched again right before initViews, which reads setting_record_calls from this store.
		settingPrefs=	SettingPrefrenceSingleton.getInstances(getActivity());
		initViews(view);
		// Must follow initViews, because it styles the fields that initViews assigns.
		setFonts();
		
		// The request carries extra ad network settings and marks both the emulator and the device
		// id in R.string.testdevice as test devices.
		MobFoxExtras mobFox = new MobFoxExtras();
		final AdView adView = (AdView) view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtras(mobFox)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getString(R.string.testdevice))
				.build();
				// Hides the banner when loading fails so it takes no space, and shows it again
				// once an ad arrives.
				adView.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
					adView.setVisibility(View.GONE);
						super.onAdFailedToLoad(errorCode);
					}
					@Override
					public void onAdLoaded() {
						adView.setVisibility(View.VISIBLE);
						super.onAdLoaded();
					}
				});
				// Loading starts only after the listener is set, so both outcomes reach it.
				adView.loadAd(adRequest);
		
	
		
		return view;
	}
	


	/**
	 * Binds each field to its view in the given layout and registers the shared click listener on
	 * every row. Only the record-calls box gets its value here; the other value views are filled
	 * by onResume.
	 */
	public void initViews(View view) {
		tvRecordCallsHeading  	   		=	(TextView)view.findViewById(R.id.tvRecordCallsHeading);
		tvRecordCallTitle    	   		=	(TextView)view.findViewById(R.id.tvRecordCallTitle);
		tvRecordCallSummary    	   		=	(TextView)view.findViewById(R.id.tvRecordCallSummary);
		
		tvMediaSettingsHeading 	   		=	(TextView)view.findViewById(R.id.tvMediaSettingsHeading);
		tvAudioSourceTitle   	   		=	(TextView)view.findViewById(R.id.tvAudioSourceTitle);
		tvFileTypeTitle    	      		=	(TextView)view.findViewById(R.id.tvFileTypeTitle);
		tvRecordingPahtTitle    	   	=	(TextView)view.findViewById(R.id.tvRecordingPahtTitle);
		tvResetRecordingPathTitle		=	(TextView)view.findViewById(R.id.tvResetRecordingPathTitle);
		tvResetRecordingPathSummary		=	(TextView)view.findViewById(R.id.tvResetRecordingPathSummary);
		tvNotificationbarTitle    	   	=	(TextView)view.findViewById(R.id.tvNotificationbarTitle);
		tvNotificationBarSummary		=	(TextView)view.findViewById(R.id.tvNotificationBarSummary);
		tvNewCallTitle					=	(TextView)view.findViewById(R.id.tvNewCallTitle);
		tvNewCallSummary				=	(TextView)view.findViewById(R.id.tvNewCallSummary);
		
		
		tvPasswordHeading    	   		=	(TextView)view.findViewById(R.id.tvPasswordHeading);
		tvSettingsTitle    	   			=	(TextView)view.findViewById(R.id.tvSettingsTitle);
		tvInboxTitle    	   			=	(TextView)view.findViewById(R.id.tvInboxTitle);
		tvRecordingVolumeTitle    	   	=	(TextView)view.findViewById(R.id.tvRecordingVolumeTitle);
		tvRecordingVolumeSummary   		=	(TextView)view.findViewById(R.id.tvRecordingVolumeSummary);

		tvLanguageTitle    	   			=	(TextView)view.findViewById(R.id.tvLanguageTitle);
		tvLanguageSummary    	   		=	(TextView)view.findViewById(R.id.tvLanguageSummary);
		tvShakeSettingsHeading			=	(TextView)view.findViewById(R.id.tvShakeSettingsHeading);
		tvShakeToRecordTitle			=	(TextView)view.findViewById(R.id.tvShakeToRecordTitle);
		tvShakeToRecrodSummary	    	=	(TextView)view.findViewById(R.id.tvShakeToRecrodSummary);
		tvViewHeading			    	=	(TextView)view.findViewById(R.id.tvViewHeading);
		// Sets the host activity's action bar title while this screen is shown.
		getActivity().getActionBar().setTitle(R.string.text_settings);
		
		
		tvAudioSource					=	(TextView)view.findViewById(R.id.tvAudioSource);
		tvFileType	    	   			=	(TextView)view.findViewById(R.id.tvFileType);
		tvRecordingPath    	   			=	(TextView)view.findViewById(R.id.tvRecordingPath);
		tvInboxSize    	      			=	(TextView)view.findViewById(R.id.tvInboxSize);
		tvEnablePassword    	     		=	(TextView)view.findViewById(R.id.tvEnablePassword);
		
		tvEnablePasswordDetails			=	(TextView)view.findViewById(R.id.tvEnablePasswordDetails);
		tvChangePassword    	  	   		=	(TextView)view.findViewById(R.id.tvChangePassword);
		tvChangeEmail    	      			=	(TextView)view.findViewById(R.id.tvChangeEmail);
		tvDeleteRecording    	      		=	(TextView)view.findViewById(R.id.tvDeleteRecordings);
		tvDeleteRecordingsDetails	      =		(TextView)view.findViewById(R.id.tvDeleteRecordingDetail);
		tvShakeSensitivity		     	=	(TextView)view.findViewById(R.id.tvShakeSensitivity);
		tvShakeSensitivityTitle			=	(TextView)view.findViewById(R.id.tvShakeSensitivityTitle);
		
		
		cbRecordCalls			 		=	(CheckBox)view.findViewById(R.id.cbRecordCalls);
		// Record calls counts as on when nothing is saved; it is the only box set when the view is
		// built rather than in onResume.
		cbRecordCalls.setChecked(settingPrefs.getBooleanDefaultTrue("setting_record_calls"));
		cbNotificationBar				=	(CheckBox)view.findViewById(R.id.cbNotificationBar);
		cbNewCall						=	(CheckBox)view.findViewById(R.id.cbNewCall);
		cbBluetooth 					=	(CheckBox)view.findViewById(R.id.cbBluetooth);
		cbRecordVolume					=	(CheckBox)view.findViewById(R.id.cbRecordVolume);
		cbShakeToRecord					=	(CheckBox)view.findViewById(R.id.cbShakeToRecord);
		cbEnablePassword		    	=	(CheckBox)view.findViewById(R.id.cbEnablePassword);
		cbDeleteRecordings				=	(CheckBox)view.findViewById(R.id.cbDeleteRecordings);
	
		
		rlRecordCalls					=	(RelativeLayout)view.findViewById(R.id.rlRecordCalls);
		rlAudioSource					=	(RelativeLayout)view.findViewById(R.id.rlAudioSource);
		rlFileType						=	(RelativeLayout)view.findViewById(R.id.rlFileType);
		rlRecordingPath					=	(RelativeLayout)view.findViewById(R.id.rlRecordingPath);
		rlResetRecordingPath			=	(RelativeLayout)view.findViewById(R.id.rlResetRecordingPath);
		rlNotificationBar				=	(RelativeLayout)view.findViewById(R.id.rlNotificationBar);
		rlNewCall						=	(RelativeLayout)view.findViewById(R.id.rlNewCall);
		rlInboxSize						=	(RelativeLayout)view.findViewById(R.id.rlInboxSize);
		rlBluetooth						=	(RelativeLayout)view.findViewById(R.id.rlBluetooth);
		rlIncreaseRecordVolume			=	(RelativeLayout)view.findViewById(R.id.rlIncreaseRecordVolume);
		rlLanguages						=	(RelativeLayout)view.findViewById(R.id.rlLanguages);
		rlShakeToRecord					=	(RelativeLayout)view.findViewById(R.id.rlShakeToRecord);
		rlShakeSensitivity				=	(RelativeLayout)view.findViewById(R.id.rlShakeSensitivity);
		rlEnablePassword		    	=	(RelativeLayout)view.findViewById(R.id.rlEnablePassword);
		rlChangePassword				=	(RelativeLayout)view.findViewById(R.id.rlChangePassword);
		rlChangeEmail		 	  		=	(RelativeLayout)view.findViewById(R.id.rlChangeEmail);
		rlDeleteRecordings				=	(RelativeLayout)view.findViewById(R.id.rlDeleteRecordings);
		
	
		//Adding ClickListener
		rlRecordCalls			.setOnClickListener(rlClickListener);
		rlAudioSource			.setOnClickListener(rlClickListener);
		rlFileType				.setOnClickListener(rlClickListener);
		rlRecordingPath			.setOnClickListener(rlClickListener);
		rlResetRecordingPath	.setOnClickListener(rlClickListener);
		rlNotificationBar		.setOnClickListener(rlClickListener);
		rlNewCall				.setOnClickListener(rlClickListener);
		rlInboxSize				.setOnClickListener(rlClickListener);
		rlBluetooth				.setOnClickListener(rlClickListener);
		rlIncreaseRecordVolume	.setOnClickListener(rlClickListener);
		rlLanguages				.setOnClickListener(rlClickListener);
		rlShakeToRecord			.setOnClickListener(rlClickListener);
		rlShakeSensitivity		.setOnClickListener(rlClickListener);
		rlEnablePassword		.setOnClickListener(rlClickListener);
		rlChangePassword	    .setOnClickListener(rlClickListener);
		rlChangeEmail			.setOnClickListener(rlClickListener);
		rlDeleteRecordings		.setOnClickListener(rlClickListener);
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every return to this screen, so choices saved by dialogs or by the path,
		// password and language fragments are shown again.
		initializeAudioSourceTextView();
		initializeFileTypeTextView();
		initializetvRecordingPathTextView();
		initializeShakeSensitivityTextView();
		initializeNotificationCheckbox();
		initializeBlueToothRecordingCheckbox();
		initializeIncreaseRecordingVolumeCheckbox();
		initializeInboxSizeTextView();
		initializeEnablePasswordCheckbox();
		initializeDeleteRecordingCheckbox();
		initializeNewCallCheckbox();
		initializeShakeToRecordCheckbox();
		
	}

	
	/**
	 * Turns the stored audio-source value into its display label. The two arrays are parallel: the
	 * position of the stored value in audioSourceValue picks the label in audioSource. For
	 * example, a stored value equal to audioSourceValue[2] shows audioSource[2]. An empty stored
	 * value shows the first label.
	 */
	public void initializeAudioSourceTextView()
	{
		int selectionPosition			=	-1;
		CharSequence[] items 			= 	this.getActivity().getResources().getStringArray(R.array.audioSource);
		CharSequence[] audioSourceValue	=	this.getActivity().getResources().getStringArray(R.array.audioSourceValue);
		String audioSource				=	settingPrefs.getStringPrefs("setting_audio_source");
		if(!audioSource.equals(""))
		{
			for(int i=0;i<audioSourceValue.length;i++)
			{
				if(audioSourceValue[i].equals(audioSource))
				{
					selectionPosition	=	i;
					break;
				}
			}
		}
		else
		{
			selectionPosition	=	0;
		}
		audioSource					=	items[selectionPosition].toString();
		tvAudioSource.setText(audioSource);
	}

	/**
	 * Same parallel-array lookup for shake sensitivity, with the values compared as integers. A
	 * stored -1 counts as no choice, and a value that matches nothing keeps position 0, so the
	 * first label is shown.
	 */
	public void initializeShakeSensitivityTextView()
	{
		int selectionPosition				=	0;
		CharSequence[] items 				= 	this.getActivity().getResources().getStringArray(R.array.shakeSensitivity);
		CharSequence[] shakeValue			=	this.getActivity().getResources().getStringArray(R.array.shakeSensitivityValue);
		int sensitivityValue				=	settingPrefs.getIntegerPrefs("shake_sensitivity");
		if(sensitivityValue != -1)
		{
			// The loop runs to items.length but reads shakeValue, so both arrays must be the same
			// length, and each value must parse as an integer or parseInt throws.
			for(int i=0;i<items.length;i++)
			{
				if(Integer.parseInt(shakeValue[i].toString()) == sensitivityValue)
				{
					selectionPosition	=	i;
					break;
				}
			}
		}
		String sensitivity					=	items[selectionPosition].toString();
		tvShakeSensitivity.setText(sensitivity);
	}
	/**
	 * Shows the stored inbox size as it is. When nothing is stored, it falls back to the fourth
	 * entry of inboxSizeValue.
	 */
	public void initializeInboxSizeTextView()
	{
		
		String inboxSize				=	settingPrefs.getStringPrefs("setting_inbox_size");
		if(inboxSize.equals(""))
		{
			String[] items 			= 	this.getActivity().getResources().getStringArray(R.array.inboxSizeValue);
			inboxSize						=	items[3];
		}
		tvInboxSize.setText(inboxSize);
	}
	
	/**
	 * Shows the stored file type as it is. When nothing is stored, it falls back to the second
	 * entry of the fileType array.
	 */
	public void initializeFileTypeTextView()
	{
		String fileType				=	settingPrefs.getStringPrefs("setting_file_type");
		if(fileType.equals(""))
		{
			String[] items 			= 	this.getActivity().getResources().getStringArray(R.array.fileType);
			fileType					=	items[1];
		}
		tvFileType.setText(fileType);
	}
	public void initializetvRecordingPathTextView()
	{
		
	
		// Default folder under the external storage root. For example, a root of
		// /storage/emulated/0 gives /storage/emulated/0/EasyRecordedCalls.
		String filePath					=	Environment.getExternalStorageDirectory().getPath() +"/"+"EasyRecordedCalls";
		
			
			String recordingPath	=	settingPrefs.getStringPrefs("setting_recording_path");
			// An empty stored path means no folder was chosen, so the default is shown.
			if(recordingPath.equals(""))
			{
				recordingPath	=	filePath;
				
			}
			tvRecordingPath.setText(recordingPath);

			
	
	}
	
	public void initializeNotificationCheckbox()
	{
		// Off when nothing is saved.
		boolean isAlwaysShowInNotificationBar	=	settingPrefs.getBooleanDefaultFalse("setting_show_in_notification");
		cbNotificationBar.setChecked(isAlwaysShowInNotificationBar);
	}
	
	/**
	 * Keeps three things in step: the checkbox, the saved setting, and the app notification
	 * itself, which CommonFunctions shows or removes. The click listener passes the opposite of
	 * the current box.
	 */
	public void alwayShowInNotificationBar(boolean alwaysShowInNotification)
	{
		cbNotificationBar.setChecked(alwaysShowInNotification);
		settingPrefs.saveBoolean("setting_show_in_notification", alwaysShowInNotification);
		CommonFunctions.showApplicationNotification(getActivity(), alwaysShowInNotification);
	}
	
	/**
	 * Shake to record is on by default. The sensitivity row is enabled and shown in white only
	 * while the setting is on. When it is off, the row is disabled and its text uses
	 * color_disable, so a click there never reaches the listener.
	 */
	public void initializeShakeToRecordCheckbox()
	{
		boolean isShakeToRecord	=	settingPrefs.getBooleanDefaultTrue("shake_to_record_calls");
		cbShakeToRecord.setChecked(isShakeToRecord);
		if(isShakeToRecord)
		{
			rlShakeSensitivity.setEnabled(true);
			tvShakeSensitivity		.setTextColor(Color.WHITE);
			tvShakeSensitivityTitle	.setTextColor(Color.WHITE);
		}
		else
		{
			int disableColor	=	getResources().getColor(R.color.color_disable);
			rlShakeSensitivity.setEnabled(false);
			tvShakeSensitivity		.setTextColor(disableColor);
			tvShakeSensitivityTitle	.setTextColor(disableColor);
		}
	}
	
	public void initializeBlueToothRecordingCheckbox()
	{
		// Bluetooth recording is on by default.
		boolean isBlueToothCallRecording	=	settingPrefs.getBooleanDefaultTrue("setting_bluetooth");
		cbBluetooth.setChecked(isBlueToothCallRecording);
	}
	
	public void initializeIncreaseRecordingVolumeCheckbox()
	{
		// Recording volume boost is on by default.
		boolean isRecordingIncrease	=	settingPrefs.getBooleanDefaultTrue("setting_recording_volume");
		cbRecordVolume.setChecked(isRecordingIncrease);
	}

	
	public void initializeNewCallCheckbox()
	{
		// New call notice is on by default.
		boolean isRecordNewCall	=	settingPrefs.getBooleanDefaultTrue("setting_new_call_notification");
		cbNewCall.setChecked(isRecordNewCall);
	}
	/**
	 * Password protection is off by default. While it is off, the change password, change email
	 * and delete recordings rows are disabled and their text uses color_disable. The delete box is
	 * also unticked and gets a disabled drawable, but its saved value stays as it was.
	 */
	@SuppressLint("NewApi")
	public void initializeEnablePasswordCheckbox()
	{
		boolean isPasswordEnable	=	settingPrefs.getBooleanDefaultFalse("setting_enable_password");
		Log.e("Enable Password Value is ", String.valueOf(isPasswordEnable));
		if(isPasswordEnable)
		{
			Log.e("if is called", "yes");
			rlChangePassword.setEnabled(true);
			rlDeleteRecordings.setEnabled(true);
			rlChangeEmail.setEnabled(true);
			
			tvChangePassword.setTextColor(Color.WHITE);
			tvChangeEmail.setTextColor(Color.WHITE);
			tvDeleteRecording.setTextColor(Color.WHITE);
			tvDeleteRecordingsDetails.setTextColor(Color.WHITE);

			
		}
		else
		{
			Log.e("else is called", "yes");
			int disableColor	=	getResources().getColor(R.color.color_disable);
			rlChangePassword.setEnabled(false);
			rlDeleteRecordings.setEnabled(false);
			rlChangeEmail.setEnabled(false);
			tvChangePassword.setTextColor(disableColor);
			tvChangeEmail.setTextColor(disableColor);
			tvDeleteRecording.setTextColor(disableColor);
			// This changes only the display; onResume calls initializeDeleteRecordingCheckbox
			// right after this method, which sets the box from its own saved value again.
			cbDeleteRecordings.setChecked(false);
			cbDeleteRecordings.setBackgroundResource(R.drawable.apptheme_btn_check_off_disabled_holo_light);
			
			tvDeleteRecordingsDetails.setTextColor(disableColor);

		}
		// The box is set last, after the rows that depend on it.
		cbEnablePassword.setChecked(isPasswordEnable);
	}

	public void initializeDeleteRecordingCheckbox()
	{
		// Off when nothing is saved.
		boolean isReomveRecordings	=	settingPrefs.getBooleanDefaultFalse("settings_delete_all_recordings");
		cbDeleteRecordings.setChecked(isReomveRecordings);

	}
	
	
	
	/**
	 * Handles clicks on every settings row, choosing the action by the clicked view's id.
	 */
	View.OnClickListener rlClickListener	=	new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			switch(view.getId())
			{
				case R.id.rlRecordCalls:				//Call from Record Calls Relative layout
					
					// Turning recording off goes through a dialog that gets the checkbox to
					// update. Turning it on takes effect at once and is saved without a dialog.
					if(cbRecordCalls.isChecked())
					{
						dialogHandler.showRecordCallDialog(cbRecordCalls);
					}
					else
					{
						cbRecordCalls.setChecked(true);
						settingPrefs.saveBoolean("setting_record_calls", true);
						
					}
					break;
					
				case R.id.rlAudioSource:
					// The dialog gets the label view and its current text, and is responsible for
					// updating the label.
					dialogHandler.showAudioSourceDialog(tvAudioSource, tvAudioSource.getText().toString());
					break;
					
				case R.id.rlFileType:
					// The file type row opens SeekBarDialog, which is handed the file type label.
					new SeekBarDialog(getActivity(), tvFileType).show();
					break;
					
				case R.id.rlRecordingPath:
					// Moves to another screen only when the host is MainActivity; with any other
					// host the click does nothing. The path currently shown is passed under the
					// key "path".
					if(getActivity() instanceof MainActivity)
					{
						MainActivity main	=	(MainActivity)getActivity();
						FileChooserFrag fileChooserFrag	=	new FileChooserFrag();
						Bundle bundle	=	new Bundle();
						bundle.putString("path", tvRecordingPath.getText().toString());
						fileChooserFrag.setArguments(bundle);
						main.switchFragment(fileChooserFrag);
					}
					
					break;
					
				case R.id.rlResetRecordingPath:
					
					// The dialog gets the path label so it can show the reset value.
					dialogHandler.showResetRecordingPathDialog(tvRecordingPath);
					break;
					
				case R.id.rlNotificationBar:
					// Flips the current state; alwayShowInNotificationBar saves it and updates the
					// notification.
					alwayShowInNotificationBar(!cbNotificationBar.isChecked());
					break;
					
				case R.id.rlNewCall:
					// On/off pattern: save the opposite of the box, then reload the box from the
					// store so the display matches what was saved.
					settingPrefs.saveBoolean("setting_new_call_notification", !cbNewCall.isChecked());
					initializeNewCallCheckbox();
					break;
					
				case R.id.rlInboxSize:
					// Same dialog pattern as audio source, using the inbox size shown on screen.
					dialogHandler.showInboxSizeDialog(tvInboxSize, tvInboxSize.getText().toString());
					break;
				case R.id.rlBluetooth:
					// Same save-then-reload pattern as the new call row.
					settingPrefs.saveBoolean("setting_bluetooth", !cbBluetooth.isChecked());
					initializeBlueToothRecordingCheckbox();
					break;
				case R.id.rlIncreaseRecordVolume:
					settingPrefs.saveBoolean("setting_recording_volume", !cbRecordVolume.isChecked());
					initializeIncreaseRecordingVolumeCheckbox();
					break;
				case R.id.rlLanguages:
					selectLanguage();
					break;
				case R.id.rlShakeToRecord:
					// Reloading also enables or disables the sensitivity row to match the new
					// value.
					settingPrefs.saveBoolean("shake_to_record_calls", !cbShakeToRecord.isChecked());
					initializeShakeToRecordCheckbox();
					break;
					
				case R.id.rlShakeSensitivity:
					// Reachable only while shake to record is on, because the row is disabled
					// otherwise.
					dialogHandler.showShakeSensitivityDialog(tvShakeSensitivity, tvShakeSensitivity.getText().toString());
					break;
					
				case R.id.rlEnablePassword:
					
					// Reads the saved flag rather than the checkbox to decide the direction of the
					// change.
					boolean isEnablePassword	=	settingPrefs.getBooleanDefaultFalse("setting_enable_password");
					
					if(!isEnablePassword)
					{
						String email	=	PrefsSingleton.getInstances(getActivity()).getStringPrefs("email");
						// Turning the password on needs an email saved in the general store
						// (PrefsSingleton, separate from the settings store). If there is none,
						// EmailDialog opens with false and the flag is left as it was. Turning the
						// password off needs no email.
						if(email.equals(""))
						{
							new EmailDialog(getActivity(), false).show();
						}
						else
						{
							settingPrefs.saveBoolean("setting_enable_password", !isEnablePassword);
							// The widget is refreshed after every change to the password flag,
							// then the dependent rows are redrawn.
							CommonFunctions.buildWidgetUpdate(getActivity());
							initializeEnablePasswordCheckbox();
							
						}
					}
					else
					{
						settingPrefs.saveBoolean("setting_enable_password", !isEnablePassword);
						CommonFunctions.buildWidgetUpdate(getActivity());
						initializeEnablePasswordCheckbox();
					}
					
					break;
					
				case R.id.rlChangePassword:						//Calling from Change Password Relative Layout.
					if(getActivity() instanceof MainActivity)
					{
						Bundle bundle			=	new Bundle();
						// The change_password flag tells PasswordFrag it was opened to change the
						// password.
						bundle.putBoolean("change_password", true);
						PasswordFrag passFrag	=	new PasswordFrag();
						passFrag.setArguments(bundle);
						MainActivity main		=	(MainActivity)getActivity();
						main.switchFragment(passFrag);
					}
					break;
					
				case R.id.rlChangeEmail:			//Call from change Email.
					// EmailDialog is opened with true here, and with false when turning the
					// password on without a saved email.
					new EmailDialog(getActivity(),true).show();
					break;
					
				case R.id.rlDeleteRecordings:
					// Same save-then-reload pattern; the row can be clicked only while the
					// password is on.
					settingPrefs.saveBoolean("settings_delete_all_recordings", !cbDeleteRecordings.isChecked());
					initializeDeleteRecordingCheckbox();
					break;
			}
		}
	};
	
	/**
	 * Opens the language screen, but only when the host is MainActivity.
	 */
	public void selectLanguage()
	{
		if(getActivity() instanceof MainActivity)
		{
			MainActivity main	=	(MainActivity)getActivity();
			main.switchFragment(new LanguageFrag());
		}
	}
	
	/**
	 * Uses two typefaces: headings, titles and action labels get setArialBold, while summaries and
	 * value labels get setHelVitical. It runs once per view creation, after initViews.
	 */
	public void setFonts()
	{
		fontHandler.setArialBold(tvRecordCallsHeading);
		fontHandler.setArialBold(tvRecordCallTitle);
		fontHandler.setHelVitical(tvRecordCallSummary);
		
		fontHandler.setArialBold(tvMediaSettingsHeading);
		fontHandler.setArialBold(tvAudioSourceTitle);
		fontHandler.setArialBold(tvFileTypeTitle);
		fontHandler.setHelVitical(tvFileTypeSummary);
		fontHandler.setArialBold(tvRecordingPahtTitle);
		
		fontHandler.setArialBold(tvResetRecordingPathTitle);
		fontHandler.setHelVitical(tvResetRecordingPathSummary);
		
		fontHandler.setArialBold(tvNotificationbarTitle);
		fontHandler.setHelVitical(tvNotificationBarSummary);
		
		fontHandler.setArialBold(tvNewCallTitle);
		fontHandler.setHelVitical(tvNewCallSummary);
		
		fontHandler.setArialBold(tvPasswordHeading);
		fontHandler.setArialBold(tvEnablePasswordTitle);
		fontHandler.setHelVitical(tvEnablePasswordSummary);
		
		fontHandler.setArialBold(tvSettingsTitle);
		fontHandler.setArialBold(tvInboxTitle);
		fontHandler.setArialBold(tvRecordingVolumeTitle);
		fontHandler.setHelVitical(tvRecordingVolumeSummary);
		fontHandler.setArialBold(tvViewHeading);
		
		fontHandler.setArialBold(tvLanguageTitle);
		fontHandler.setHelVitical(tvLanguageSummary);
		
		fontHandler.setArialBold(tvShakeSettingsHeading);
		fontHandler.setArialBold(tvShakeToRecordTitle);
		fontHandler.setHelVitical(tvShakeToRecrodSummary);
		
		fontHandler.setHelVitical(tvAudioSource);
		fontHandler.setHelVitical(tvFileType);
		fontHandler.setHelVitical(tvRecordingPath);
		fontHandler.setHelVitical(tvInboxSize);
		fontHandler.setArialBold(tvEnablePassword);
		fontHandler.setHelVitical(tvEnablePasswordDetails);
		fontHandler.setArialBold(tvChangePassword);
		fontHandler.setArialBold(tvChangeEmail);
		fontHandler.setArialBold(tvDeleteRecording);
		fontHandler.setHelVitical(tvDeleteRecordingsDetails);
		fontHandler.setHelVitical(tvShakeSensitivity);
		fontHandler.setArialBold(tvShakeSensitivityTitle);
	
	}
	
	
}
