package com.garviren.easycallrecorder.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

import com.garviren.easycallrecorder.prefrences.AppPrefrences;
import com.garviren.easycallrecorder.prefrences.PrefsSingleton;

/**
 * Counts shakes of the phone. CallReceiver reads the count (KEY_SHAKE_VALUE) and the time of the
 * last shake (KEY_SHAKE_TIME) to let a shake override do-not-record.
 */
public class ShakeService extends Service implements SensorEventListener {

	/** Acceleration, in units of gravity, above which an event counts as a shake. */
	public static final float SHAKE_THRESHOLD_GRAVITY = 2.0f;
	/** Events this soon after the last counted shake belong to that shake. */
	public static final long SHAKE_DEBOUNCE_MS = 500;
	/** A shake this long after the previous one starts the count again at 1. */
	public static final long SHAKE_RESET_MS = 3000;

	SensorManager sensorManager;
	long lastShakeTime = 0;
	int shakeCount = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		} else {
			Log.e("ShakeService", "no accelerometer");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after a kill, and onCreate
		// registers the listener again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Events whose sensor is null are still handled as acceleration.
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		onAcceleration(event.values[0], event.values[1], event.values[2], System.currentTimeMillis());
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** Counts a shake when the acceleration is strong enough; returns true when one was counted. */
	boolean onAcceleration(float x, float y, float z, long now) {
		// At rest the magnitude is about GRAVITY_EARTH, so gForce is about 1.0. Passing 2.0 needs
		// a total above about 19.6 m/s².
		double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		if (gForce <= SHAKE_THRESHOLD_GRAVITY) {
			return false;
		}
		// The first shake always passes because shakeCount is 0. After that, events within 500 ms
		// of the last counted shake are dropped, not counted again.
		if (shakeCount > 0 && now - lastShakeTime < SHAKE_DEBOUNCE_MS) {
			return false;
		}
		// A gap of more than 3000 ms starts the count again; a gap of exactly 3000 ms continues
		// it. Shakes at 0, 600 and 4000 ms count 1, 2, then 1.
		if (shakeCount == 0 || now - lastShakeTime > SHAKE_RESET_MS) {
			shakeCount = 1;
		} else {
			shakeCount++;
		}
		// The time is stored only for counted shakes, so debounced events never push the windows
		// forward.
		lastShakeTime = now;
		AppPrefrences prefs = PrefsSingleton.getInstances(this);
		prefs.saveIntegerPrefs(AppPrefrences.KEY_SHAKE_VALUE, shakeCount);
		prefs.saveLongPrefs(AppPrefrences.KEY_SHAKE_TIME, now);
		Log.e("shake count ", String.valueOf(shakeCount));
		return true;
	}
}
