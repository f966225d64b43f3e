/*
 * Shows one recorded call's details and plays its audio file. It also offers actions on that
 * record: delete, share, notes, history, dial, view or add the contact, a do-not-record toggle,
 * save, automatic save and cloud sync. The record arrives as the parcelable "contact" argument;
 * onCreateView reads it, and initView fills the views, sets each button's enabled state and starts
 * playback at once. Playback state lives in three places: the MediaPlayer field,
 * mediaPlayerPosition in milliseconds, and a Handler that reposts seekBarRunnable every second.
 * Pausing or seeking releases the player but keeps the position; the next playMediaPlayer builds a
 * fresh player that onPrepared moves to that position.
 */
package com.garviren.easycallrecorder.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mobfox.adapter.MobFoxExtras;
import com.garviren.easycallrecorder.MainActivity;
import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.database.DatabaseHandler;
import com.garviren.easycallrecorder.database.DatabaseSingleton;
import com.garviren.easycallrecorder.dialogs.CallNotesDialog;
import com.garviren.easycallrecorder.dropbox.UploadPicture;
import com.garviren.easycallrecorder.gettersetters.ContactGetterSetters;
import com.garviren.easycallrecorder.handlers.DropBoxHandler;
import com.garviren.easycallrecorder.handlers.GoogleDriveHandler;
import com.garviren.easycallrecorder.interfaces.SyncStatusListener;
import com.garviren.easycallrecorder.prefrences.AppPrefrences;
import com.garviren.easycallrecorder.prefrences.PrefsSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrenceSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrences;
import com.garviren.easycallrecorder.utils.CommonFunctions;
import com.garviren.easycallrecorder.utils.FontHandler;

import java.io.File;
import java.io.IOException;

public class ContactDetailFrag extends Fragment implements
		OnPreparedListener, OnCompletionListener, SyncStatusListener {

	/**
	 * Despite the ll prefix these are ImageViews; initView attaches each of them to the shared
	 * onClick listener.
	 */
	ImageView llDelete, llShare, llCallNotes, llCallHistory, llCall,
			llContact;
	LinearLayout llDonnotRecord, llDonnotRecordDisable, llDonotRecordbg,
			llSave,llSaveButton,llAutomaticallySave,llAutomaticallySaveImage, llSync, llPlayPause;
	ImageView ivCallType, ivUserIcon,ivSyncImage;
	TextView tvUserName, tvDate, tvTime, tvCallDuration, tvAudioFileType,
			tvSaved, tvStartTime, tvEndTime, tvContactDetails, tvDonotRecord,
			tvSync, tvCall, tvDonotRecordDisable, tvCallNotes,tvAutomaticallySave,
			tvDelete, tvShare, tvHistory;
	SeekBar sbPlayer;
	ContactGetterSetters contact;
	DatabaseHandler databaseHandler;
	/**
	 * Null after a pause, a seek or the end of the file, because each of these releases the
	 * player; every resume builds a new one.
	 */
	MediaPlayer mp;
	/**
	 * mediaPlayerPosition is in milliseconds. It is written by each seekBarRunnable tick, by a
	 * pause and by a seek, and it is read by onPrepared to resume. Completion resets it to 0.
	 */
	int pauseDuration = 0, mediaPlayerPosition = 0;
	Handler mediaHanlder;
	String mobileNumber;
	/**
	 * Matched in onActivityResult when the add-contact editor returns.
	 */
	int REQUEST_CODE_PICK_CONTACT = 100;
	AppPrefrences mPrefs;
	FontHandler fontHandler;
	AnimationDrawable syncAnimation;

	DropBoxHandler drobBoxHandler;
	/**
	 * Read once in onCreate; when true, a sync click goes to Google Drive even if Dropbox is also
	 * linked.
	 */
	boolean isGoogleDriveSync;
	SettingPrefrences settingPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		databaseHandler = DatabaseSingleton.getInstance(getActivity());
		mPrefs = PrefsSingleton.getInstances(getActivity());
		drobBoxHandler = new DropBoxHandler(getActivity());
		// Created on the main thread, so the runnables posted to it update the views on the UI
		// thread.
		mediaHanlder = new Handler();
		isGoogleDriveSync = mPrefs
				.getBooleanDefaultFalse("is_google_drive_connected");
		settingPrefs = SettingPrefrenceSingleton.getInstances(getActivity());

		fontHandler = FontHandler.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_call_details, container,
				false);
		// The "contact" argument is required, since the next line dereferences it.
		contact = getArguments().getParcelable("contact");
		mobileNumber = contact.getPhoneNumber();
		Log.e("Mobile number is",mobileNumber);
		initView(view);
		getActivity().invalidateOptionsMenu();
		MobFoxExtras mf = new MobFoxExtras();
		final AdView adView = (AdView) view.findViewById(R.id.adView);
		// The request includes network extras and registers the emulator plus one device id from
		// resources as test devices.
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtras(mf)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getString(R.string.testdevice))
				.build();
		// The ad view is hidden when loading fails and shown once an ad arrives.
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
		adView.loadAd(adRequest);

		return view;
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a playing player is released here; pausing and finishing release it themselves.
		if (mp != null && mp.isPlaying()) {
			mp.stop();
			mp.release();
			mp = null;
		}
		if (mediaHanlder != null) {
			mediaHanlder.removeCallbacks(seekBarRunnable);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops playback; mediaPlayerPosition keeps the value from the last
		// runnable tick.
		if (mp != null && mp.isPlaying()) {
			mp.stop();
			mp.release();
			mp = null;
		}
		if (mediaHanlder != null) {
			mediaHanlder.removeCallbacks(seekBarRunnable);
		}
	}

	public void initView(View view) {
		llDelete = (ImageView) view.findViewById(R.id.llDelete);
		llShare = (ImageView) view.findViewById(R.id.llShare);
		llCallNotes = (ImageView) view.findViewById(R.id.llCallNotes);
		llCallHistory = (ImageView) view.findViewById(R.id.llCallHistory);
		llCall = (ImageView) view.findViewById(R.id.llCall);
		llContact = (ImageView) view.findViewById(R.id.llContact);
		llDonnotRecord = (LinearLayout) view.findViewById(R.id.llDonotRecord);
		llDonnotRecordDisable = (LinearLayout) view
				.findViewById(R.id.llDonotRecordDisable);
		llDonotRecordbg = (LinearLayout) view.findViewById(R.id.llDonotRecordbg);
		llSave = (LinearLayout) view.findViewById(R.id.llSave);
		llSaveButton = (LinearLayout) view.findViewById(R.id.llSaveButton);
		llAutomaticallySave = (LinearLayout) view.findViewById(R.id.llAutomaticallySave);
		llAutomaticallySaveImage = (LinearLayout) view.findViewById(R.id.llAutomaticallySaveImage);
		llSync = (LinearLayout) view.findViewById(R.id.llSync);
		ivSyncImage = (ImageView) view.findViewById(R.id.ivSyncImage);
		llPlayPause = (LinearLayout) view.findViewById(R.id.llPlayPause);
		ivUserIcon = (ImageView) view.findViewById(R.id.ivUserIcon);
		ivCallType = (ImageView) view.findViewById(R.id.ivCallType);
		tvUserName = (TextView) view.findViewById(R.id.tvUserName);
		tvDate = (TextView) view.findViewById(R.id.tvDate);
		tvTime = (TextView) view.findViewById(R.id.tvTime);
		tvCallDuration = (TextView) view.findViewById(R.id.tvCallDuration);
		tvAudioFileType = (TextView) view.findViewById(R.id.tAudioFileType);
		tvSaved = (TextView) view.findViewById(R.id.tvSaved);
		tvStartTime = (TextView) view.findViewById(R.id.tvStartTime);
		tvEndTime = (TextView) view.findViewById(R.id.tvEndTime);
		tvContactDetails = (TextView) view.findViewById(R.id.tvContactDetails);
		tvDonotRecord = (TextView) view.findViewById(R.id.tvDonotRecord);
		tvSync = (TextView) view.findViewById(R.id.tvSync);
		tvCall = (TextView) view.findViewById(R.id.tvCall);
		tvDonotRecordDisable = (TextView) view
				.findViewById(R.id.tvDonotRecordDisable);
		tvCallNotes = (TextView) view.findViewById(R.id.tvCallNotes);
		tvDelete = (TextView) view.findViewById(R.id.tvDelete);
		tvShare = (TextView) view.findViewById(R.id.tvShare);
		tvHistory = (TextView) view.findViewById(R.id.tvHistory);
		tvAutomaticallySave = (TextView) view.findViewById(R.id.tvAutomaticallySave);

		fontHandler.setArialBold(tvUserName);
		fontHandler.setHelVitical(tvDate);
		fontHandler.setHelVitical(tvTime);
		fontHandler.setHelVitical(tvCallDuration);
		fontHandler.setHelVitical(tvAudioFileType);
		fontHandler.setHelVitical(tvSaved);
		fontHandler.setHelVitical(tvStartTime);
		fontHandler.setHelVitical(tvEndTime);
		fontHandler.setHelVitical(tvContactDetails);
		fontHandler.setHelVitical(tvDonotRecord);
		fontHandler.setHelVitical(tvSync);
		fontHandler.setHelVitical(tvCall);
		fontHandler.setHelVitical(tvDonotRecordDisable);
		fontHandler.setHelVitical(tvCallNotes);
		fontHandler.setHelVitical(tvDelete);
		fontHandler.setHelVitical(tvShare);
		fontHandler.setHelVitical(tvHistory);
		fontHandler.setHelVitical(tvAutomaticallySave);
		
		sbPlayer = (SeekBar) view.findViewById(R.id.sbPlayer);
		sbPlayer.setOnSeekBarChangeListener(onSeekBarChangeListener);
		if (contact != null) {
			// setting user details from contact.............
			String name = contact.getName();
			tvUserName.setText(name);
			tvDate.setText(contact.getCallDate());
			tvTime.setText(contact.getCallTime());
			tvCallDuration.setText(contact.getCallDuration());
			// Derives the displayed type from the extension, e.g. "/rec/call_1.amr" gives "amr"
			// and then "AMR". With no dot, lastIndexOf returns -1, so the whole path is shown.
			String audioFilePath = contact.getAudioFile();
			audioFilePath = audioFilePath.substring(audioFilePath
					.lastIndexOf(".") + 1);
			tvAudioFileType.setText(audioFilePath.toUpperCase());
			String callType = contact.getCallType();
			// Compared against the stored spelling "incomming"; any other value keeps the layout's
			// default icon.
			if (callType.equals("incomming")) {
				ivCallType.setImageResource(R.drawable.ic_incomming_call);
			} else if (callType.equals("outgoing")) {
				ivCallType.setImageResource(R.drawable.ic_outgoing_call);
			}
			Uri photoUri = contact.getPhotoUri();
			if (photoUri != null) {
				ivUserIcon.setImageURI(photoUri);
				// If the URI yields no drawable, the default contact icon is used instead.
				if (ivUserIcon.getDrawable() == null) {
					ivUserIcon.setImageResource(R.drawable.ic_contact_row);
				}
			}
			// For a saved record the save button is greyed out and sync is decided by status: "0"
			// enables sync only if Google Drive or Dropbox is connected, and "3" shows it as done.
			// Status "1", written when a Dropbox upload starts, matches neither branch, so the
			// layout's default state stays.
			if (contact.getIsSaved()) {
				llSave.setEnabled(false);
				llSaveButton.setBackgroundResource(R.drawable.ic_save_button_de);
				tvSaved.setTextColor(Color.parseColor("#9eadbb"));
				String syncStatus = contact.getSyncStatus();
				if (syncStatus.equals("0")) {// isn't sync
					if (!(isGoogleDriveSync || drobBoxHandler.isLinked())) { //if google drive or dropbox not connected
						disableSyncronize();
					} else {
						ivSyncImage.setImageResource(R.drawable.ic_detail_sec);
						llSync.setEnabled(true);
						tvSync.setTextColor(Color.WHITE);
					}
				} else if (syncStatus.equals("3")) {
					completeSync();
				}
				// Automatic saving can only be toggled for numbers that exist in the app's
				// contacts.
				if (contact.getIsExistsInAppContacts()) { 
					updateAutomaticallySave(contact.getIsSavedContactAutomatically());
				} else {
					llAutomaticallySave.setEnabled(false);
				}
			} else {
				llSync.setEnabled(false);
				llAutomaticallySave.setEnabled(false);
			}
			// not listed in app contacts
			if (!contact.getIsExistsInAppContacts()) {
				tvContactDetails.setText(getActivity().getString(
						R.string.text_add_to_contact));
			} else {
				llDonnotRecordDisable.setVisibility(View.GONE);
				llDonnotRecord.setVisibility(View.VISIBLE);
			}
			setDonnotRecordImage(contact.getIsDonotRecord());
		}
		// start playing the file...........................
		playMediaPlayer();
		llDelete.setOnClickListener(onClick);
		llShare.setOnClickListener(onClick);
		llCallNotes.setOnClickListener(onClick);
		llCallHistory.setOnClickListener(onClick);
		llCall.setOnClickListener(onClick);
		llContact.setOnClickListener(onClick);
		llDonnotRecord.setOnClickListener(onClick);
		llPlayPause.setOnClickListener(onClick);
		llSave.setOnClickListener(onClick);
		llAutomaticallySave.setOnClickListener(onClick);
		llSync.setOnClickListener(onClick);

	}

	OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cast is needed only for the history case, which switches fragments through the
			// activity.
			MainActivity main = (MainActivity) getActivity();
			switch (v.getId()) {
			case R.id.llDelete:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage(getString(R.string.text_are_you_sure_want_to_delete_this_call));
				builder.setNegativeButton(getString(R.string.text_cancel), null);
				builder.setPositiveButton(getString(R.string.text_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Deletion runs only after the user confirms; cancel just closes
								// the dialog.
								deleteCall();
							}
						});
				AlertDialog alDialog = builder.create();
				alDialog.show();
				break;
			case R.id.llShare:
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				share.setType("audio/*");
				// Shares the recording as a file URI with a generic audio type.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(contact.getAudioFile())));
				startActivity(Intent.createChooser(share, "Share Recorded File"));
				break;
			case R.id.llCallNotes:
				CallNotesDialog dialog = new CallNotesDialog(getActivity(),
						contact);
				dialog.show();
				break;
			case R.id.llCallHistory:
				Bundle phoneBundle = new Bundle();
				// HistoryFragment reads the number from the "phoneNumber" argument.
				phoneBundle.putString("phoneNumber",contact.getPhoneNumber());
				HistoryFragment historyFrag = new HistoryFragment();
				historyFrag.setArguments(phoneBundle);
				main.switchFragment(historyFrag);
				break;
			case R.id.llCall:
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call. Uri.encode escapes characters such as '#' so they survive the tel: URI.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + Uri.encode(mobileNumber)));
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(callIntent);
				break;
			case R.id.llContact:
				if (contact.getIsExistsInAppContacts()) {
					contactDetails();
				} else {
					addToContact();
				}
				break;
			case R.id.llDonotRecord:
				doNotRecordThiscontact();
				break;

			case R.id.llSave:
				Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT)
						.show();
				// Persists the flag and greys out the button. The sync and automatic-save rows
				// keep the state initView gave them.
				databaseHandler.updateIsSaved(contact.getId(), true);
				llSave.setEnabled(false);
				llSaveButton.setBackgroundResource(R.drawable.ic_save_button_de);
				tvSaved.setTextColor(Color.parseColor("#9eadbb"));
				CommonFunctions.buildWidgetUpdate(getActivity());
				showAppInNotification();
				break;
			case R.id.llAutomaticallySave:
				// The flag is flipped in the database (keyed by phone number), in the view and in
				// the in-memory contact, so the next click flips it back.
				boolean saveAutomatically = contact.getIsSavedContactAutomatically();
				databaseHandler.updateSaveContactAutomatically(contact.getPhoneNumber(), !saveAutomatically);
				updateAutomaticallySave(!saveAutomatically);
				contact.setIsSaveAutomatically(!saveAutomatically);
				break;
			case R.id.llSync:
				if (CommonFunctions.isNetworkAvailable(getActivity())) {
					// Google Drive takes priority over Dropbox. With neither connected, a click
					// does nothing beyond this network check.
					if (isGoogleDriveSync) {
						GoogleDriveHandler googleDriveHandler = new GoogleDriveHandler(
								getActivity(), contact.getId(),
								new File(contact.getAudioFile()),
								ContactDetailFrag.this);
						googleDriveHandler.connectWithGoogleDrive();
						startSyncAnimation();
					} else if (drobBoxHandler.isLinked()) {
						File file = new File(contact.getAudioFile());
						// Status "1" is stored before the upload starts; only serverResult moves
						// it on to "3".
						databaseHandler.updateSyncSatusByKey(contact.getId(),
								"1");
						if (CommonFunctions
								.isNetworkAvailable(getActivity())) {
							UploadPicture upload = new UploadPicture(
									getActivity(),
									drobBoxHandler.getDropboxApi(), "", file);
							upload.setId(contact.getId());
							// The fragment receives the upload result through serverResult.
							upload.setSyncStatusListener(ContactDetailFrag.this);
							upload.execute();
							startSyncAnimation();

						}
					}
				}else{
					Toast.makeText(getActivity(),
							getString(R.string.text_no_internet),
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.llPlayPause:
				// A pause keeps the position, then stops and releases the player. A resume builds
				// a new player that onPrepared moves back to that position.
				if (mp != null && mp.isPlaying()) {
					mediaPlayerPosition = mp.getCurrentPosition();
					mp.stop();
					mp.release();
					mp = null;
					mediaHanlder.removeCallbacks(seekBarRunnable);
					llPlayPause.setBackgroundResource(R.drawable.ic_media_play);
				} else {
					playMediaPlayer();
					llPlayPause
							.setBackgroundResource(R.drawable.ic_media_pause);
				}
				break;
			default:
				break;
			}
		}
	};

	// play file
	public void playMediaPlayer() {
		// prepare() blocks until the file is ready, and the prepared listener set below then runs
		// onPrepared, which starts playback.
		mp = new MediaPlayer();
		String filePath = contact.getAudioFile();
		Log.e("audio path is ", filePath);
		try {
			mp.setDataSource(filePath);
			mp.setOnPreparedListener(this);
			mp.setOnCompletionListener(this);
			mp.prepare();
		}  catch (IllegalArgumentException e1) {
			e1.printStackTrace();
			Toast.makeText(getActivity(),
					getString(R.string.could_not_play_audio_file),
					Toast.LENGTH_SHORT).show();
		} catch (SecurityException e1) {
			Toast.makeText(getActivity(),
					getString(R.string.could_not_play_audio_file),
					Toast.LENGTH_SHORT).show();
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			Toast.makeText(getActivity(),
					getString(R.string.could_not_play_audio_file),
					Toast.LENGTH_SHORT).show();
			e1.printStackTrace();
		} catch (IOException e1) {
			Toast.makeText(getActivity(),
					getString(R.string.could_not_play_audio_file),
					Toast.LENGTH_SHORT).show();
			e1.printStackTrace();
		} 
	}
 	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Works in whole seconds, e.g. a duration of 125400 ms gives 125, shown as "02:05", and
		// the seek bar max is 125.
		int duration = mp.getDuration() / 1000;
		tvEndTime.setText(getTimeFromSeconds(duration));
		sbPlayer.setMax(duration);
		llPlayPause.setBackgroundResource(R.drawable.ic_media_pause);
		// Playback starts first and then jumps to the saved millisecond position, which is 0 on
		// the first play or after completion.
		mp.start();
		mp.seekTo(mediaPlayerPosition);
		mediaHanlder.postDelayed(seekBarRunnable, 0);
	}

	// /////////////////applying seekbar during play audio file//////////////////
	Runnable seekBarRunnable = new Runnable() {
		@Override
		public void run() {
			int currentPostion = mp.getCurrentPosition() / 1000;
			tvStartTime.setText(getTimeFromSeconds(currentPostion));
			sbPlayer.setProgress(currentPostion);
			// Keeps the resume point current, so a later pause or seek loses at most about a
			// second.
			mediaPlayerPosition = mp.getCurrentPosition();
			mediaHanlder.postDelayed(this, 1000);
		}
	};
	// ///////////////////perform task on seek bar change/////////////////////
	OnSeekBarChangeListener onSeekBarChangeListener = new OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			// Converts the dragged value to milliseconds, e.g. 42 becomes 42000. Playback is not
			// restarted here; the next play press resumes from this point.
			mediaPlayerPosition = arg0.getProgress() * 1000;
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			// The runnable must stop before the player is released, because it reads mp on each
			// tick.
			mediaHanlder.removeCallbacks(seekBarRunnable);
			if (mp != null && mp.isPlaying()) {
				// This saved position is overwritten by onStopTrackingTouch when the drag ends.
				mediaPlayerPosition = mp.getCurrentPosition();
				mp.stop();
				mp.release();
				mp = null;
				llPlayPause.setBackgroundResource(R.drawable.ic_media_play);
			}
		}

		@Override
		public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

		}
	};

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Jumps the display to the full length, and the position is reset so the next play starts
		// from zero with a new player; the finished one is released.
		int currentPostion = mp.getDuration() / 1000;
		tvStartTime.setText(getTimeFromSeconds(currentPostion));
		sbPlayer.setProgress(currentPostion);
		mediaHanlder.removeCallbacks(seekBarRunnable);
		llPlayPause.setBackgroundResource(R.drawable.ic_media_play);
		mediaPlayerPosition = 0;
		mp.release();
		mp = null;

	}

	/**
	 * Formats as mm:ss with zero padding, e.g. 65 gives "01:05". Minutes do not roll into hours,
	 * so 3725 gives "62:05".
	 */
	public String getTimeFromSeconds(int seconds) {
		String mint = String.valueOf(seconds / 60);
		if (mint.length() < 2) {
			mint = "0" + mint;
		}
		String sec = String.valueOf(seconds % 60);
		if (sec.length() < 2) {
			sec = "0" + sec;
		}
		return mint + ":" + sec;
	}

	public void shareAudioFile() {
	}

	public void dialCall() {
	}

	// ///////////////////////delete call///////////////////
	public void deleteCall() {
		// The database row is removed before the audio file. The widget and notification are then
		// refreshed, and the back stack is popped so this screen closes.
		databaseHandler.deleteRecordByPrimaryKey(contact.getId());
		CommonFunctions.deleteRecord(contact.getAudioFile());
		Toast.makeText(getActivity(),
				R.string.text_call_deleted_successfully, Toast.LENGTH_SHORT)
				.show();
		CommonFunctions.buildWidgetUpdate(getActivity());
		showAppInNotification();
		getActivity().getSupportFragmentManager().popBackStackImmediate();
	}

	public void doNotRecordThiscontact() {
		// Flips the flag in memory, in the database (keyed by phone number, not record id) and in
		// the view, then toasts the new state.
		boolean isDonnotRecord = contact.getIsDonotRecord();
		contact.setIsDonNotRecord(!isDonnotRecord);
		databaseHandler.updateDoNotRecord(mobileNumber, !isDonnotRecord);
		setDonnotRecordImage(!isDonnotRecord);
		String s = !isDonnotRecord ? getString(R.string.text_contact_wll_not_be_recorded)
				: getString(R.string.text_contact_will_be_recorded);
		Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
	}

	public void contactDetails() {
		// If no contact id is found for the number, the click does nothing.
		String contactID = CommonFunctions.getContactId(getActivity(), contact.getPhoneNumber());
		if (contactID != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
					String.valueOf(contactID));
			intent.setData(uri);
			getActivity().startActivity(intent);
		}
	}

	public void addToContact() {
		// Opens the contacts editor with the number filled in; the outcome arrives in
		// onActivityResult.
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobileNumber);
		startActivityForResult(intent, REQUEST_CODE_PICK_CONTACT);
	}

	// //////////////apeare change onActivity result
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The name is reloaded whatever the result code, using element 1 of the array returned by
		// getContactName.
		if (requestCode == REQUEST_CODE_PICK_CONTACT) {
			tvUserName.setText(CommonFunctions.getContactName(getActivity(), contact.getPhoneNumber())[1]);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void moveBack() {
		getActivity().getSupportFragmentManager().popBackStackImmediate();
	}

	public void setDonnotRecordImage(boolean isDonnotRecord) {
		// The button offers the opposite action: when the contact is excluded it shows the
		// "record" image and text.
		int imageId = isDonnotRecord ? R.drawable.ic_detail_record
				: R.drawable.ic_detail_donot_record;
		String text = isDonnotRecord ? getString(R.string.text_record)
				: getString(R.string.text_don_t_record);
		llDonotRecordbg.setBackgroundResource(imageId);
		tvDonotRecord.setText(text);
	}

	public void disableSyncronize() {
		ivSyncImage.setImageResource(R.drawable.ic_detail_sec_disble);
		llSync.setEnabled(false);
		// Greys out sync when no cloud account is connected.
		tvSync.setTextColor(getResources().getColor(R.color.color_disable));
	}

	public void completeSync() {
		// Marks the record as synced and disables the button so it cannot sync again.
		ivSyncImage.setImageResource(R.drawable.ic_detail_sec_completed);
		llSync.setEnabled(false);
		tvSync.setText(getString(R.string.text_synced));
		tvSync.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void serverResult(boolean result, String id) {
		// The animation stops on any result. Only a success writes status "3" under the returned
		// id; a failed Dropbox upload keeps the "1" stored before it began.
		stopSyncAnimation();
		if (result) {
			databaseHandler.updateSyncSatusByKey(id, "3");
			completeSync();
			Toast.makeText(getActivity(), getString(R.string.text_syncronized), Toast.LENGTH_LONG).show();
		}
	}	
	public void updateAutomaticallySave(boolean isAutomaticallySave){
		// Always enables the row. A true flag shows the "do not save automatically" label, which
		// offers switching it off.
		llAutomaticallySave.setEnabled(true);
		tvAutomaticallySave.setTextColor(Color.WHITE);
		if (isAutomaticallySave) {
			llAutomaticallySaveImage.setBackgroundResource(R.drawable.ic_save_button_disable);
			tvAutomaticallySave.setText(getString(R.string.text_do_not_save_automatically));
		} else {
			llAutomaticallySaveImage.setBackgroundResource(R.drawable.ic_save_button);
			tvAutomaticallySave.setText(getString(R.string.text_automatic_save));
		}
	}
	public void startSyncAnimation(){
		// The sync_anim resource is cast to AnimationDrawable, and the reference is kept so
		// stopSyncAnimation can reach it.
		ivSyncImage.setImageResource(R.drawable.sync_anim);
		syncAnimation = (AnimationDrawable) ivSyncImage.getDrawable();
		syncAnimation.start();
	}
	public void stopSyncAnimation(){
		// Null until a sync has started. Stopping leaves the current frame shown until
		// completeSync replaces the image.
		if(syncAnimation != null){
			syncAnimation.stop();
		}
	}
	public void showAppInNotification(){
		// Acts only when the setting is on; when it is off, this method does nothing.
		boolean showInNotification = settingPrefs.getBooleanDefaultFalse("setting_show_in_notification");
		if(showInNotification){
			CommonFunctions.showApplicationNotification(getActivity(), showInNotification);
		}
	}
}
