/*
 * Robolectric tests of call recording from end to end. Phone-state and outgoing-call broadcasts go
 * to CallReceiver, which starts RecordService with a commandType. deliver plays the system's part
 * by building a single RecordService on the first start and passing it each started intent,
 * keeping them in `started`. Results are checked in the database, in the audio file and in posted
 * notifications, and the static recording flag is reset around each test so no test inherits a
 * call in progress.
 */
package com.garviren.easycallrecorder.receivers;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;

import com.garviren.easycallrecorder.AppTestBase;
import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.gettersetters.ContactGetterSetters;
import com.garviren.easycallrecorder.prefrences.SettingPrefrences;
import com.garviren.easycallrecorder.services.RecordService;
import com.garviren.easycallrecorder.services.ShakeService;
import com.garviren.easycallrecorder.utils.CommonFunctions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallRecordingTest extends AppTestBase {

	private static final String NUMBER = "5551234";
	private ServiceController<RecordService> service;
	private final List<Intent> started = new ArrayList<>();

	/**
	 * CallReceiver.isRecordingValue is static, so a call left open by one test would otherwise
	 * carry into the next.
	 */
	@Before
	@After
	public void noCallInProgress() {
		CallReceiver.isRecordingValue = false;
	}

	/** Delivers a broadcast and plays the system's part for each RecordService start it makes. */
	private void deliver(Intent broadcast) {
		new CallReceiver().onReceive(app, broadcast);
		// Drains every queued service start. The service is built once and reused, as the system
		// keeps a running service. startIds count up from 1 with each start.
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; started.add(s)) {
			if (service == null) {
				service = Robolectric.buildService(RecordService.class, s).create();
			}
			service.get().onStartCommand(s, 0, started.size() + 1);
		}
	}

	private void phone(String state, String number) {
		Intent i = new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, state);
		deliver(number == null ? i : i.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
	}

	/**
	 * A complete answered incoming call: ringing, answered, then hung up.
	 */
	private void incomingCall() {
		phone(EXTRA_STATE_RINGING, NUMBER);
		phone(EXTRA_STATE_OFFHOOK, null);
		phone(EXTRA_STATE_IDLE, null);
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private ContactGetterSetters onlyCall() {
		List<ContactGetterSetters> calls = db().getAllUsers();
		assertEquals(1, calls.size());
		return calls.get(0);
	}

	@Test
	public void incomingCallIsRecordedAndStored() throws Exception {
		phone(EXTRA_STATE_RINGING, NUMBER);
		phone(EXTRA_STATE_OFFHOOK, null);
		// The call row already exists once the call is answered, and its time is the moment of
		// answering.
		String time = onlyCall().getCallTime();
		// the duration counts whole seconds of the clock: hang up in the next second
		while (CommonFunctions.getCurrentDayDateAndTime().endsWith(time)) {
			Thread.sleep(20);
		}
		phone(EXTRA_STATE_IDLE, null);

		ContactGetterSetters call = onlyCall();
		assertEquals(NUMBER, call.getPhoneNumber());
		assertEquals(CallReceiver.CALL_TYPE_INCOMMING, call.getCallType());
		assertEquals(new SimpleDateFormat("EEEE yyyy/MM/dd").format(new Date()),
				call.getCallDay() + " " + call.getCallDate());
		assertTrue(time.matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals("00:00:01", call.getCallDuration());
		File audio = new File(call.getAudioFile());
		assertEquals(CommonFunctions.FILE_DIRECTORY, audio.getParentFile().getName());
		assertTrue(audio.getName().startsWith(NUMBER + "_") && audio.getName().endsWith(".3gp"));
		// After the call ends the service stops itself.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		Notification posted = notifications().getNotification(RecordService.NOTIFICATION_ID_NEW_CALL);
		assertEquals(app.getString(R.string.text_new_call_recorded),
				posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void missedCallStoresNothingAndPostsNoNotification() {
		// Ringing and going idle still start the service twice, but an unanswered call stores no
		// row and posts nothing.
		phone(EXTRA_STATE_RINGING, NUMBER);
		phone(EXTRA_STATE_IDLE, null);
		assertEquals(2, started.size());
		assertTrue(db().getAllUsers().isEmpty());
		assertTrue(notifications().getAllNotifications().isEmpty());
	}

	@Test
	public void outgoingCallStoresTheDialledNumber() {
		deliver(new Intent("android.intent.action.NEW_OUTGOING_CALL").putExtra(Intent.EXTRA_PHONE_NUMBER, NUMBER));
		phone(EXTRA_STATE_OFFHOOK, null);
		phone(EXTRA_STATE_IDLE, null);

		// Each of the three broadcasts maps to one command in order: the dialled number, the call
		// start, then the call end.
		int[] commands = { CallReceiver.STATE_INCOMING_NUMBER, CallReceiver.STATE_CALL_START,
				CallReceiver.STATE_CALL_END };
		assertEquals(3, started.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(commands[i], started.get(i).getIntExtra("commandType", -1));
		}
		ContactGetterSetters call = onlyCall();
		assertEquals(NUMBER, call.getPhoneNumber());
		assertEquals(CallReceiver.CALL_TYPE_OUTGOING, call.getCallType());
	}

	@Test
	public void wavCallLeavesAFileWithAValidHeaderAndTheCallsLength() throws Exception {
		settings().saveStringPrefs(SettingPrefrences.KEY_FILE_TYPE, "WAV");
		phone(EXTRA_STATE_RINGING, NUMBER);
		phone(EXTRA_STATE_OFFHOOK, null);
		Thread.sleep(2000);
		phone(EXTRA_STATE_IDLE, null);

		File audio = new File(onlyCall().getAudioFile());
		assertTrue(audio.getName().endsWith(".wav"));
		byte[] b = Files.readAllBytes(audio.toPath());
		assertTrue(b.length > 44);
		ByteBuffer h = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(b, 0, 4, "US-ASCII"));
		// The RIFF size is the file length minus the 8 bytes of "RIFF" and the size field itself.
		assertEquals(b.length - 8, h.getInt(4));
		assertEquals("WAVEfmt ", new String(b, 8, 8, "US-ASCII"));
		assertEquals(16, h.getInt(16));
		assertEquals(1, h.getShort(20)); // PCM
		assertEquals(1, h.getShort(22)); // mono
		assertEquals(8000, h.getInt(24));
		// The byte rate is 8000 samples a second × 1 channel × 2 bytes per 16-bit sample = 16000.
		// The block align checked next is 1 × 2 = 2.
		assertEquals(16000, h.getInt(28));
		assertEquals(2, h.getShort(32));
		assertEquals(16, h.getShort(34));
		assertEquals("data", new String(b, 36, 4, "US-ASCII"));
		// The data size is everything after the 44-byte header.
		assertEquals(b.length - 44, h.getInt(40));
		// For example, 32000 data bytes give 2.0 seconds. That is compared, within one second,
		// with the seconds field of the stored "hh:mm:ss" duration, which is only correct here
		// because the call lasts under a minute.
		double seconds = (b.length - 44) / 16000.0;
		String duration = onlyCall().getCallDuration();
		assertEquals(Integer.parseInt(duration.substring(6)), seconds, 1.0);
	}

	@Test
	public void recordCallsOffRecordsNothing() {
		// With recording switched off, a full call starts no service and stores nothing.
		settings().saveBoolean(SettingPrefrences.KEY_SETTINGS_RECORD_CALLS, false);
		incomingCall();
		assertTrue(started.isEmpty());
		assertTrue(db().getAllUsers().isEmpty());
	}

	@Test
	public void doNotRecordNumberIsSkippedUnlessShakenJustBefore() throws Exception {
		// An earlier call for the number exists and is marked do-not-record, which is why the
		// count below starts at 1.
		storeCall(NUMBER, "Monday", "2024/01/01", false, "old.3gp");
		db().updateDoNotRecord(NUMBER, true);
		settings().saveIntegerPrefs(SettingPrefrences.KEY_SET_SHAKE_SENSITIVITY, 2);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		Robolectric.buildService(ShakeService.class).create();
		// Each event has an acceleration of 3 g on one axis and is stamped with the current time.
		Runnable shake = () -> shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0, 0, 3 * SensorManager.GRAVITY_EARTH })
				.setTimestamp(System.nanoTime()).build());

		shake.run();
		shake.run(); // too soon after the first: the same shake
		// After the first pair of events the call is still skipped: no service start, and only the
		// old row remains.
		incomingCall();
		assertTrue(started.isEmpty());
		assertEquals(1, db().getAllUsers().size());

		// Once SHAKE_DEBOUNCE_MS has passed, a new shake lets the next call through: three service
		// starts for ringing, answering and hanging up, and a second row for the number.
		Thread.sleep(ShakeService.SHAKE_DEBOUNCE_MS);
		shake.run();
		incomingCall();
		assertEquals(3, started.size());
		assertEquals(2, db().getAllCallsByPhoneNumber(NUMBER).size());
	}
}
