/*
 * Records a phone call to a file and stores it as a call row. startCall takes the file type,
 * folder and audio source from the settings, and raises the call volume and starts Bluetooth SCO
 * when allowed. It then starts MediaRecorder for AMR or 3GP, or an AudioRecord thread for WAV, and
 * adds the row with a zero duration. endCall stops recording, fills in the WAV header, stores the
 * real duration, refreshes the views, widget and notifications, and stops the service. The
 * isRecording guard ignores a second start, and an end with no stored call only stops the service.
 */
package com.garviren.easycallrecorder.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.SplashScreenActivity;
import com.garviren.easycallrecorder.database.DatabaseHandler;
import com.garviren.easycallrecorder.database.DatabaseSingleton;
import com.garviren.easycallrecorder.gettersetters.ContactGetterSetters;
import com.garviren.easycallrecorder.handlers.RefreshViewHandler;
import com.garviren.easycallrecorder.prefrences.AppPrefrences;
import com.garviren.easycallrecorder.prefrences.PrefsSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrenceSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrences;
import com.garviren.easycallrecorder.receivers.CallReceiver;
import com.garviren.easycallrecorder.utils.CommonFunctions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records one call. CallReceiver sends STATE_INCOMING_NUMBER, STATE_CALL_START and STATE_CALL_END
 * to the same running instance, so the state of the call is kept in fields between the commands.
 */
public class RecordService extends Service {

	public static final int NOTIFICATION_ID_NEW_CALL = 1114;
	public static final String FILE_TYPE_AMR = "AMR";
	public static final String FILE_TYPE_3GP = "3GP";
	public static final String FILE_TYPE_WAV = "WAV";
	private static final int WAV_SAMPLE_RATE = 8000;
	private static final int WAV_HEADER_SIZE = 44;

	/**
	 * phoneNumber is taken from any command that carries one; startTime and callId are set by
	 * startCall and cleared by endCall.
	 */
	String phoneNumber;
	String startTime;
	String callId;
	String filePath;
	boolean isRecording = false;

	MediaRecorder mediaRecorder;
	AudioRecord audioRecord;
	Thread wavThread;
	volatile boolean isWavRecording = false;

	AudioManager audioManager;
	/**
	 * -1 means there is no saved volume to restore; isScoStarted likewise marks that SCO must be
	 * stopped.
	 */
	int previousVolume = -1;
	boolean isScoStarted = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		// Any other command type, or none (-1), only updates phoneNumber.
		int commandType = intent.getIntExtra("commandType", -1);
		Log.e("RecordService command ", String.valueOf(commandType));
		if (intent.getStringExtra("phoneNumber") != null) {
			phoneNumber = intent.getStringExtra("phoneNumber");
		}
		if (commandType == CallReceiver.STATE_CALL_START) {
			startCall();
		} else if (commandType == CallReceiver.STATE_CALL_END) {
			endCall();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		stopRecording();
		super.onDestroy();
	}

	void startCall() {
		// A repeated start is ignored, so one start gives one file and one row.
		if (isRecording) {
			return;
		}
		isRecording = true;
		AppPrefrences prefs = PrefsSingleton.getInstances(this);
		String number = prefs.getStringPrefs(AppPrefrences.KEY_CONTACT_MOBILE_NUMBER);
		// A non-empty number in the preferences wins over the one from the intent; with neither,
		// the file name starts with an empty number.
		if (!number.equals("")) {
			phoneNumber = number;
		}
		if (phoneNumber == null) {
			phoneNumber = "";
		}
		String callType = prefs.getStringPrefs(AppPrefrences.KEY_CALL_TYPE);

		startTime = CommonFunctions.getCurrentDayDateAndTime();
		String[] parts = startTime.split("_");
		String fileType = getFileType();
		File folder = new File(getRecordingFolder());
		if (!folder.exists() && !folder.mkdirs()) {
			Log.e("RecordService", "could not create " + folder.getPath());
		}
		// Characters other than letters, digits and + become _, so "+44 20" gives "+44_20". The
		// date part loses its slashes and the time part its colons, and the extension is the type
		// in lower case.
		filePath = new File(folder, phoneNumber.replaceAll("[^0-9A-Za-z+]", "_") + "_"
				+ parts[1].replace("/", "") + "_" + parts[2].replace(":", "") + "."
				+ fileType.toLowerCase()).getPath();

		// Called before any recorder starts; stopRecording undoes it only while isRecording is
		// set, which happened just above.
		setVolumeAndBluetooth(true);
		// A failed recorder is logged and the call is still stored, so it shows in the lists.
		try {
			if (fileType.equals(FILE_TYPE_WAV)) {
				startWavRecording();
			} else {
				startMediaRecorder(fileType);
			}
		} catch (Exception e) {
			Log.e("RecordService recorder failed ", String.valueOf(e));
			releaseRecorders();
		}

		DatabaseHandler db = DatabaseSingleton.getInstance(this);
		boolean isDonotRecord = db.isDonotRecord(phoneNumber);
		boolean isSavedAutomatically = db.isSavedContactAutomatically(phoneNumber);
		ContactGetterSetters contact = new ContactGetterSetters(filePath, isSavedAutomatically, "",
				isDonotRecord, isSavedAutomatically, parts[0], parts[1], callType, phoneNumber,
				parts[2], "00:00:00");
		contact.setSyncStatus("0");
		// endCall finds this row again by the returned id; without it no duration is written.
		callId = db.addUser(contact);
	}

	void endCall() {
		stopRecording();
		// Only a call that startCall stored gets a duration and notices. Either way the state is
		// cleared and the service stops. Its onDestroy then calls stopRecording again, which finds
		// nothing left to stop.
		if (callId != null && startTime != null) {
			String duration = CommonFunctions.getTimeDifference(this, startTime,
					CommonFunctions.getCurrentDayDateAndTime());
			DatabaseSingleton.getInstance(this).updateCallDuration(callId, duration);

			sendBroadcast(new Intent(RefreshViewHandler.ACTION_REFRESH));
			CommonFunctions.buildWidgetUpdate(this);
			SettingPrefrences settings = SettingPrefrenceSingleton.getInstances(this);
			if (settings.getBooleanDefaultFalse(SettingPrefrences.KEY_SHOW_IN_NOTIFICATION)) {
				CommonFunctions.showApplicationNotification(this, true);
			}
			if (settings.getBooleanDefaultTrue(SettingPrefrences.KEY_NEW_CALL_NOTIFICATION)) {
				showNewCallNotification();
			}
		}
		callId = null;
		startTime = null;
		stopSelf();
	}

	String getRecordingFolder() {
		String path = SettingPrefrenceSingleton.getInstances(this).getStringPrefs(SettingPrefrences.KEY_RECORDING_PATH);
		if (path.equals("")) {
			path = Environment.getExternalStorageDirectory().getPath() + "/" + CommonFunctions.FILE_DIRECTORY;
		}
		return path;
	}

	/** AMR, 3GP or WAV; unset or unknown means 3GP. */
	String getFileType() {
		String type = SettingPrefrenceSingleton.getInstances(this).getStringPrefs(SettingPrefrences.KEY_FILE_TYPE).trim();
		if (type.equalsIgnoreCase(FILE_TYPE_AMR)) {
			return FILE_TYPE_AMR;
		} else if (type.equalsIgnoreCase(FILE_TYPE_WAV)) {
			return FILE_TYPE_WAV;
		}
		return FILE_TYPE_3GP;
	}

	/** Voice Call, Voice Uplink, Voice Downlink or Mic; unset or unknown means Voice Call. */
	int getAudioSource() {
		// Spaces and underscores are dropped and case is folded, so "Voice Uplink", "VOICE_UPLINK"
		// and "voice_uplink" all match "voiceuplink".
		String source = SettingPrefrenceSingleton.getInstances(this).getStringPrefs(SettingPrefrences.KEY_SETTINGS_AUDIO_SOURCE)
				.replaceAll("[\\s_]", "").toLowerCase();
		if (source.equals("voiceuplink")) {
			return MediaRecorder.AudioSource.VOICE_UPLINK;
		} else if (source.equals("voicedownlink")) {
			return MediaRecorder.AudioSource.VOICE_DOWNLINK;
		} else if (source.equals("mic")) {
			return MediaRecorder.AudioSource.MIC;
		}
		return MediaRecorder.AudioSource.VOICE_CALL;
	}

	void startMediaRecorder(String fileType) throws IOException {
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(getAudioSource());
		mediaRecorder.setOutputFormat(fileType.equals(FILE_TYPE_AMR) ? MediaRecorder.OutputFormat.AMR_NB
				: MediaRecorder.OutputFormat.THREE_GPP);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mediaRecorder.setOutputFile(filePath);
		// prepare must come after the source, format, encoder and output are set, and before
		// start; a failure throws to startCall, which releases the recorder.
		mediaRecorder.prepare();
		mediaRecorder.start();
	}

	void startWavRecording() throws IOException {
		int bufferSize = AudioRecord.getMinBufferSize(WAV_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize reports errors as zero or negative codes, and a fixed 4096-byte buffer
		// is used then.
		if (bufferSize <= 0) {
			bufferSize = 4096;
		}
		audioRecord = new AudioRecord(getAudioSource(), WAV_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		audioRecord.startRecording();
		final FileOutputStream out = new FileOutputStream(filePath);
		// Placeholder header; the sizes are filled in when the recording stops.
		out.write(new byte[WAV_HEADER_SIZE]);
		// Set before the thread starts, so its loop condition already holds; stopRecording and
		// releaseRecorders clear it to end the loop.
		isWavRecording = true;
		final byte[] buffer = new byte[bufferSize];
		final long started = System.currentTimeMillis();
		wavThread = new Thread(new Runnable() {
			public void run() {
				long written = 0;
				try {
					// Reads at least once, so a short call still has data.
					do {
						int read = audioRecord.read(buffer, 0, buffer.length);
						if (read > 0) {
							out.write(buffer, 0, read);
							written += read;
						}
						// read blocks on a device; where it returns at once, keep to real time.
						long ahead;
						// Each second of 16-bit mono at 8000 Hz is 16000 bytes. After 32000 bytes
						// written and 1500 ms elapsed, ahead is 500 ms, and the thread sleeps in
						// 100 ms steps until the clock catches up or recording stops.
						while ((ahead = written * 1000 / (WAV_SAMPLE_RATE * 2)
								- (System.currentTimeMillis() - started)) > 0 && isWavRecording) {
							Thread.sleep(Math.min(ahead, 100));
						}
					} while (isWavRecording);
				} catch (Exception e) {
					Log.e("RecordService wav write failed ", String.valueOf(e));
				} finally {
					try {
						out.close();
					} catch (IOException e) {
						Log.e("RecordService", String.valueOf(e));
					}
				}
			}
		});
		wavThread.start();
	}

	void stopRecording() {
		if (wavThread != null) {
			// Clear the flag, then wait for the writer thread to end and close the file, so the
			// header sees the final length.
			isWavRecording = false;
			try {
				wavThread.join();
			} catch (InterruptedException e) {
				Log.e("RecordService", String.valueOf(e));
			}
			wavThread = null;
			writeWavHeader(filePath);
		}
		releaseRecorders();
		if (isRecording) {
			setVolumeAndBluetooth(false);
		}
		isRecording = false;
	}

	void releaseRecorders() {
		if (mediaRecorder != null) {
			try {
				// stop can throw, for example when nothing was recorded; it is caught so release
				// still runs.
				mediaRecorder.stop();
			} catch (Exception e) {
				Log.e("RecordService stop failed ", String.valueOf(e));
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (audioRecord != null) {
			// Cleared here too, so a writer thread started before a failure leaves its loop.
			isWavRecording = false;
			try {
				audioRecord.stop();
			} catch (Exception e) {
				Log.e("RecordService stop failed ", String.valueOf(e));
			}
			audioRecord.release();
			audioRecord = null;
		}
	}

	/** Writes the 44-byte RIFF/WAVE header for 16-bit mono PCM over the placeholder. */
	static void writeWavHeader(String path) {
		try {
			RandomAccessFile file = new RandomAccessFile(path, "rw");
			// A file shorter than the header gives a data size of 0. For one second of audio,
			// 16000 data bytes give a RIFF size of 16036, a byte rate of 16000 and a block size of
			// 2.
			long dataSize = Math.max(0, file.length() - WAV_HEADER_SIZE);
			int channels = 1;
			int bits = 16;
			int byteRate = WAV_SAMPLE_RATE * channels * bits / 8;
			byte[] h = new byte[WAV_HEADER_SIZE];
			putText(h, 0, "RIFF");
			putInt(h, 4, (int) (36 + dataSize));
			putText(h, 8, "WAVE");
			putText(h, 12, "fmt ");
			putInt(h, 16, 16);
			putShort(h, 20, 1);
			putShort(h, 22, channels);
			putInt(h, 24, WAV_SAMPLE_RATE);
			putInt(h, 28, byteRate);
			putShort(h, 32, channels * bits / 8);
			putShort(h, 34, bits);
			putText(h, 36, "data");
			putInt(h, 40, (int) dataSize);
			file.seek(0);
			file.write(h);
			file.close();
		} catch (IOException e) {
			Log.e("RecordService wav header failed ", String.valueOf(e));
		}
	}

	private static void putText(byte[] b, int at, String s) {
		for (int i = 0; i < 4; i++) {
			b[at + i] = (byte) s.charAt(i);
		}
	}

	private static void putInt(byte[] b, int at, int v) {
		// Little-endian, low 16 bits first, so 16036 becomes the bytes 0xA4 0x3E 0x00 0x00.
		putShort(b, at, v);
		putShort(b, at + 2, v >> 16);
	}

	private static void putShort(byte[] b, int at, int v) {
		b[at] = (byte) v;
		b[at + 1] = (byte) (v >> 8);
	}

	/** Raises the voice-call volume and starts Bluetooth SCO when on; restores them when off. */
	void setVolumeAndBluetooth(boolean on) {
		SettingPrefrences settings = SettingPrefrenceSingleton.getInstances(this);
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		try {
			// The current level is saved before being raised to the maximum, so the off call can
			// put it back and then reset the saved value to -1.
			if (on && settings.getBooleanDefaultTrue(SettingPrefrences.KEY_RECORDING_VOLUME)) {
				previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
			} else if (!on && previousVolume != -1) {
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousVolume, 0);
				previousVolume = -1;
			}
		} catch (Exception e) {
			Log.e("RecordService volume failed ", String.valueOf(e));
		}
		try {
			// The flag is set first, so the off call still tries to stop SCO even if starting it
			// threw.
			if (on && settings.getBooleanDefaultTrue(SettingPrefrences.KEY_BLUETOOTH)) {
				isScoStarted = true;
				audioManager.setBluetoothScoOn(true);
				audioManager.startBluetoothSco();
			} else if (!on && isScoStarted) {
				isScoStarted = false;
				audioManager.stopBluetoothSco();
				audioManager.setBluetoothScoOn(false);
			}
		} catch (Exception e) {
			Log.e("RecordService bluetooth failed ", String.valueOf(e));
		}
	}

	void showNewCallNotification() {
		// Tapping opens SplashScreenActivity, and auto-cancel removes the notice; the fixed id
		// makes each new call replace the previous notice.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, SplashScreenActivity.class), 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.text_new_call_recorded))
				.setContentIntent(pendingIntent).setAutoCancel(true);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(NOTIFICATION_ID_NEW_CALL, builder.build());
	}
}
