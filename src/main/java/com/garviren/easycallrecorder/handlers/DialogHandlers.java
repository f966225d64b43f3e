/*
 * Shows the settings screen's yes/no and single-choice dialogs, and writes each answer both to a
 * preference in the shared SettingPrefrences instance and to the widget passed in. Two
 * confirmation dialogs turn off automatic recording or reset the recording folder. Three lists
 * pick the audio source, inbox size and shake sensitivity from paired resource arrays of labels
 * and values. Each list dialog is kept in a field so that its click listener, which is built
 * before the dialog exists, can dismiss it once the choice is saved.
 */
package com.garviren.easycallrecorder.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.prefrences.SettingPrefrenceSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrences;

public class DialogHandlers {
	private Context mContext;
	SettingPrefrences settingPrefs;
	/**
	 * Set right after create() in the matching show method, and read by that dialog's click
	 * listener when an item is picked; a later call to the same method replaces it.
	 */
	AlertDialog levelDialog = null;
	AlertDialog inboxDialog = null;
	AlertDialog shakeSensitivityDialog = null;

	public DialogHandlers(Context context) {
		this.mContext = context;
		// The settings store is fetched once per handler and shared by every dialog listener
		// below.
		settingPrefs = SettingPrefrenceSingleton.getInstances(context);

	}

	public void showRecordCallDialog(final CheckBox cbRecordCalls) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(mContext
				.getString(R.string.text_turn_off_automatic_recording))
				.setPositiveButton(mContext.getString(R.string.text_Yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								// Only Yes changes anything: it unchecks the box and stores false
								// under setting_record_calls, while No just closes the dialog.
								cbRecordCalls.setChecked(false);
								settingPrefs.saveBoolean(
										"setting_record_calls",
										false);
							}
						});
		builder.setNegativeButton(mContext.getString(R.string.text_no),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}

				});

		builder.create().show();
	}

	public void showAudioSourceDialog(final TextView tvAudioSource,
			String currentSource) {

		CharSequence[] items = mContext.getResources().getStringArray(
				R.array.audioSource);
		final CharSequence[] audioSourceValue = mContext.getResources()
				.getStringArray(R.array.audioSourceValue);
		int selectionPosition = 0;

		// Finds the index whose display label equals currentSource; the last match wins, and with
		// no match the first entry stays preselected.
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(currentSource))
				selectionPosition = i;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.text_audio_source));

		builder.setSingleChoiceItems(items, selectionPosition,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {

						// The clicked index is looked up in the parallel value array, so the label
						// and value arrays must be in the same order and the value array at least
						// as long; the value, not the label, is both shown and saved.
						String audioSource = audioSourceValue[item].toString();
						tvAudioSource.setText(audioSource);
						settingPrefs.saveStringPrefs(
								"setting_audio_source", audioSource);
						// levelDialog is assigned below before show(), so by the time an item can
						// be clicked it refers to this dialog.
						levelDialog.dismiss();
					}
				});

		levelDialog = builder.create();
		levelDialog.show();

	}

	public void showInboxSizeDialog(final TextView tvInboxSize, String sizeValue) {

		CharSequence[] items = mContext.getResources().getStringArray(
				R.array.inboxSize);
		final CharSequence[] itemValue = mContext.getResources()
				.getStringArray(R.array.inboxSizeValue);
		// Starting at -1 leaves the list with nothing checked when sizeValue matches no label,
		// whereas the other two lists fall back to the first entry.
		int selectionPosition = -1;

		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(sizeValue))
				selectionPosition = i;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.text_inbox_size));

		builder.setSingleChoiceItems(items, selectionPosition,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {

						String selectedSize = itemValue[item].toString();
						tvInboxSize.setText(selectedSize);
						settingPrefs.saveStringPrefs(
								"setting_inbox_size", selectedSize);
						inboxDialog.dismiss();
					}
				});

		inboxDialog = builder.create();
		inboxDialog.show();
	}

	public void showShakeSensitivityDialog(final TextView tvShakeSensitivity,
			String sensitivityValue) {

		final CharSequence[] items = mContext.getResources().getStringArray(
				R.array.shakeSensitivity);
		final CharSequence[] shakeValue = mContext.getResources()
				.getStringArray(R.array.shakeSensitivityValue);
		int selectionPosition = 0;

		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(sensitivityValue))
				selectionPosition = i;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.set_shake_sensitivity_title));

		builder.setSingleChoiceItems(items, selectionPosition,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int item) {

						// Here the label goes to the TextView, while the paired value is parsed as
						// an int for shake_sensitivity; a value that is not a decimal integer
						// makes parseInt throw NumberFormatException.
						tvShakeSensitivity.setText(items[item].toString());
						settingPrefs.saveIntegerPrefs(
								"shake_sensitivity",
								Integer.parseInt(shakeValue[item].toString()));
						shakeSensitivityDialog.dismiss();
					}
				});

		shakeSensitivityDialog = builder.create();
		shakeSensitivityDialog.show();
	}

	public void showResetRecordingPathDialog(final TextView tvRecordingPath) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(
				mContext.getString(R.string.text_reset_recording_folder_path))
				.setPositiveButton(mContext.getString(R.string.text_Yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();

								// Rebuilds the default folder under external storage; for example,
								// with storage at /storage/emulated/0 the path becomes
								// /storage/emulated/0/EasyRecordedCalls, which is saved as
								// setting_recording_path and shown in the TextView.
								String filePath = Environment
										.getExternalStorageDirectory().getPath()
										+ "/"
										+ "EasyRecordedCalls";
								settingPrefs
										.saveStringPrefs(
												"setting_recording_path",
												filePath);
								tvRecordingPath.setText(filePath);
							}
						});
		builder.setNegativeButton(mContext.getString(R.string.text_no),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}

				});

		builder.create().show();
	}
}
