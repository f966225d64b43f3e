/*
 * Listens for phone-state and outgoing-call broadcasts, decides whether the current call should be
 * recorded, and sends numbered commands to RecordService in intent extras. The decision combines
 * the record-calls setting, a do-not-record lookup in the database for the number, and a shake
 * override. A single broadcast often lacks the number, so state is carried between broadcasts in
 * the static isRecordingValue flag and in AppPrefrences keys. A recorded call typically yields a
 * number command on RINGING or on the outgoing broadcast, then a start command on OFFHOOK and an
 * end command on IDLE.
 */
package com.garviren.easycallrecorder.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garviren.easycallrecorder.database.DatabaseHandler;
import com.garviren.easycallrecorder.database.DatabaseSingleton;
import com.garviren.easycallrecorder.prefrences.AppPrefrences;
import com.garviren.easycallrecorder.prefrences.PrefsSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrenceSingleton;
import com.garviren.easycallrecorder.prefrences.SettingPrefrences;
import com.garviren.easycallrecorder.services.RecordService;
import com.garviren.easycallrecorder.utils.CommonFunctions;

/**
 * Class that receives outgoing and incoming call related notifications
 *
 */
public class CallReceiver extends BroadcastReceiver {

    /**
     * Command codes sent to RecordService in the "commandType" extra.
     */
    public static final int STATE_INCOMING_NUMBER = 0;
    public static final int STATE_CALL_START = 1;
    public static final int STATE_CALL_END = 2;
    private String phoneNumber;
    /**
     * Static so it survives between broadcasts within the process. True means a recorded call is
     * in progress, and only the IDLE branch clears it.
     */
    static boolean isRecordingValue = false;
    public static final String CALL_TYPE_OUTGOING = "outgoing";
    public static final String CALL_TYPE_INCOMMING = "incomming";

    Context mContext;
    AppPrefrences mPrefs;
    SettingPrefrences settingPrefs;

    DatabaseHandler databaseHandler;
    String mobileNumber;

    @Override
    public void onReceive(Context context, Intent intent) {


        mContext = context;


        // Only phone-state and outgoing-call broadcasts are handled; any other action returns
        // without touching preferences.
        boolean callAction = false;

        if (intent.getAction().equals("android.intent.action.PHONE_STATE") || intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            callAction = true;
        }
        if (callAction) {

            databaseHandler = DatabaseSingleton.getInstance(context);
            // EXTRA_PHONE_NUMBER is set on outgoing-call broadcasts, so a null phoneNumber below
            // selects the phone-state branches.
            phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            mobileNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

            mPrefs = PrefsSingleton.getInstances(context);
            settingPrefs = SettingPrefrenceSingleton.getInstances(context);

            boolean isRecordCalls = settingPrefs.getBooleanDefaultTrue(SettingPrefrences.KEY_SETTINGS_RECORD_CALLS);
            // Starts true, so a call with no number, or a number flagged in the database, is not
            // recorded unless a shake overrides it.
            boolean isDonotRecord = true;

            // Phone-state broadcasts carry the caller in "incoming_number" instead.
            if (mobileNumber == null) {
                mobileNumber = intent.getStringExtra("incoming_number");
            }
            // The latest number is saved, and broadcasts without one reuse the last saved number,
            // so OFFHOOK and IDLE events still map to the caller.
            if (mobileNumber != null) {
                mPrefs.saveStringPrefs(AppPrefrences.KEY_CONTACT_MOBILE_NUMBER, mobileNumber);
            } else {
                mobileNumber = mPrefs.getStringPrefs(AppPrefrences.KEY_CONTACT_MOBILE_NUMBER);
            }


            // While a recording is already running, the per-number checks are skipped.
            if (!isRecordingValue) {
                if (mobileNumber != null) {
                    if (databaseHandler.isDonotRecord(mobileNumber)) {
                        isDonotRecord = true;
                    } else {
                        isDonotRecord = false;
                    }
                    int shakeCount = mPrefs.getIntegerPrefs(AppPrefrences.KEY_SHAKE_VALUE);
                    // A recent enough shake overrides the do-not-record setting
                    if (isDonotRecord&&isShakeToRecord()) {
                        if (shakeCount >= getShakeSensitivityValue()) {
                            // Elapsed seconds use integer division. A shake 9,800 ms ago gives 9
                            // and overrides; one 10,400 ms ago gives 10 and does not.
                            if((System.currentTimeMillis()-mPrefs.getLongPrefs(AppPrefrences.KEY_SHAKE_TIME))/1000<10){
                                isDonotRecord = false;
                            }
                        }
                    }
                }
            }
            // Parsed as (isRecordCalls && !isDonotRecord) || isRecordingValue, so a call already
            // in progress passes even if the setting changed mid-call.
            if (isRecordCalls && !isDonotRecord || isRecordingValue) {
                isRecordingValue = true;
                // Commands are sent only while external storage is mounted and writable.
                if (CommonFunctions.updateMediaState() == CommonFunctions.MEDIA_MOUNTED) {
                    if (phoneNumber == null) {
                        // phoneNumber is null in this branch, so the start command's number extra
                        // is null; the number was stored in preferences earlier.
                        if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

                            Intent myIntent = new Intent(context, RecordService.class);
                            myIntent.putExtra("commandType", STATE_CALL_START);
                            myIntent.putExtra("phoneNumber", phoneNumber);
                            Log.e("Service is started ", String.valueOf(STATE_CALL_START));
                            context.startService(myIntent);
                        } else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)) {

                            Intent myIntent = new Intent(context, RecordService.class);

                            myIntent.putExtra("commandType", STATE_CALL_END);
                            // Clearing both the stored flag and the static flag lets the next call
                            // run the do-not-record checks again.
                            mPrefs.saveBoolean(AppPrefrences.KEY_IS_RECORDING, false);
                            isRecordingValue = false;
                            Log.e("Service is started ", String.valueOf(STATE_CALL_END));

                            context.startService(myIntent);
                        } else {

                            if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                                // phoneNumber is always null inside this branch, so the number
                                // comes from EXTRA_INCOMING_NUMBER.
                                if (phoneNumber == null) {
                                    phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                                }
                                Log.e("outgoing phone number", "gggg" + phoneNumber);
                                mPrefs.saveStringPrefs(AppPrefrences.KEY_CONTACT_MOBILE_NUMBER, phoneNumber);
                                mPrefs.saveStringPrefs(AppPrefrences.KEY_CALL_TYPE, CALL_TYPE_INCOMMING);
                                mPrefs.saveBoolean(AppPrefrences.KEY_IS_RECORDING, true);


                                Intent myIntent = new Intent(context, RecordService.class);
                                myIntent.putExtra("commandType", STATE_INCOMING_NUMBER);
                                myIntent.putExtra("phoneNumber", phoneNumber);
                                Log.e("Service is started ", String.valueOf(STATE_INCOMING_NUMBER));

                                context.startService(myIntent);
                            }
                        }
                    } else {
                        Log.e("else outgoing part is called", "yes" + phoneNumber);

                        // Outgoing calls send the same STATE_INCOMING_NUMBER command as ringing;
                        // only the KEY_CALL_TYPE value saved here differs.
                        mPrefs.saveStringPrefs(AppPrefrences.KEY_CONTACT_MOBILE_NUMBER, phoneNumber);
                        mPrefs.saveStringPrefs(AppPrefrences.KEY_CALL_TYPE, CALL_TYPE_OUTGOING);
                        mPrefs.saveBoolean(AppPrefrences.KEY_IS_RECORDING, true);


                        Intent myIntent = new Intent(context, RecordService.class);
                        myIntent.putExtra("commandType", STATE_INCOMING_NUMBER);
                        myIntent.putExtra("phoneNumber", phoneNumber);
                        Log.e("Service is started ", String.valueOf(STATE_INCOMING_NUMBER));

                        context.startService(myIntent);
                    }
                }
            }
        }
    }

    /**
     * Returns the configured shake threshold, treating -1 (never set) as 6. It relies on mContext,
     * so it only works after onReceive has set it.
     */
    public int getShakeSensitivityValue() {
        int shakeValue = SettingPrefrenceSingleton.getInstances(mContext).getIntegerPrefs(SettingPrefrences.KEY_SET_SHAKE_SENSITIVITY);
        if (shakeValue == -1) {
            shakeValue = 6;
        }
        return shakeValue;
    }
    /**
     * Defaults to enabled when the setting was never saved.
     */
    public boolean isShakeToRecord(){
        return SettingPrefrenceSingleton.getInstances(mContext).getBooleanDefaultTrue(SettingPrefrences.KEY_SHAKE_TO_RECORD_CALLS);
    }
}
