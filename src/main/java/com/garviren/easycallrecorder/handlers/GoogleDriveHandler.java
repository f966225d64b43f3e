/*
 * Uploads one local recording file to the root of the user's Google Drive and reports the outcome
 * for an id through SyncStatusListener. The caller constructs the handler with the file and id,
 * then calls connectWithGoogleDrive. Once GoogleApiClient connects, onConnected requests new Drive
 * contents, and the contents callback starts EditFileAsyncTask. That task reads the whole file on
 * a worker thread, writes it into the contents and asks Drive to create an audio file titled with
 * the file name. The create result goes to the listener along with the id, as does a failure
 * before that step. The context has to be an Activity for connection errors and a MainActivity for
 * worker-thread toasts.
 */
package com.garviren.easycallrecorder.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;
import com.garviren.easycallrecorder.MainActivity;
import com.garviren.easycallrecorder.R;
import com.garviren.easycallrecorder.interfaces.SyncStatusListener;
import com.garviren.easycallrecorder.prefrences.AppPrefrences;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GoogleDriveHandler implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Passed to startResolutionForResult, so the resolution's outcome arrives in the hosting
     * Activity's onActivityResult with this code.
     */
    protected static final int REQUEST_CODE_RESOLUTION = 1;
    private GoogleApiClient mGoogleApiClient;
    private static final String TAG = "BaseDriveActivity";
    protected static final int NEXT_AVAILABLE_REQUEST_CODE = 2;

    protected static final String EXTRA_ACCOUNT_NAME = "account_name";
    AppPrefrences mPrefs;
    SyncStatusListener mSyncStatusListener;

    public static final String EXISTING_FILE_ID = "0ByfSjdPVs9MZTHBmMVdSeWxaNTg";
    public static final String EXISTING_FOLDER_ID = "0B2EEtIjPUdX6MERsWlYxN3J6RU0";

    Context mContext;
    String mId;
    File mFile;

    public GoogleDriveHandler(Context context, String id, File file,
                              SyncStatusListener syncStatusListener) {

        // At construction the field is unset, so each handler builds its own client with the Drive
        // API, the file and app-folder scopes, and this object as connection and failure callback.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(Drive.API).addScope(Drive.SCOPE_FILE)
                    .addScope(Drive.SCOPE_APPFOLDER)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
        }
        this.mContext = context;
        this.mId = id;
        this.mFile = file;
        this.mSyncStatusListener = syncStatusListener;

    }

    @Override
    public void onConnected(Bundle connectionHint) {

        Log.i(TAG, "GoogleApiClient connected");

        // Every onConnected call starts a fresh upload of mFile.
        saveFileToDrive();

    }

    public void connectWithGoogleDrive() {
        // connect() returns at once; the outcome arrives later through onConnected or
        // onConnectionFailed.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionSuspended(int cause) {

        Log.i(TAG, "GoogleApiClient connection suspended");

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

        // Called whenever the API client fails to connect.
        Log.i(TAG,
                "GoogleApiClient connection failed: " + result.toString());
        // Neither branch reports to mSyncStatusListener, and both cast mContext to Activity, which
        // throws ClassCastException for any other kind of Context.
        if (!result.hasResolution()) {
            // show the localized error dialog.
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
                    (Activity) mContext, 0).show();

            return;
        }
        // The failure has a resolution. Resolve it.
        // Called typically when the app is not yet authorized, and an
        // authorization
        // dialog is displayed to the user.
        try {
            result.startResolutionForResult((Activity) mContext,
                    REQUEST_CODE_RESOLUTION);

        } catch (IntentSender.SendIntentException e) {

            Log.e(TAG, "Exception while starting resolution activity", e);
            Toast.makeText(mContext, mContext.getString(R.string.failed_to_connect_with_google_drive), Toast.LENGTH_SHORT).show();

        }

    }

    public GoogleApiClient getGoogleApiClient() {

        return mGoogleApiClient;

    }

    public void saveFileToDrive() {
        // Start by creating a new contents, and setting a callback.

        Log.i(TAG, "Creating new contents.");

        // newContents only queues the request; mSaveFileCallback receives the contents handle, and
        // its status is checked later in doInBackground rather than here.
        Drive.DriveApi.newContents(mGoogleApiClient).setResultCallback(
                mSaveFileCallback);

    }

    /**
     * Handles the callback when a new file contents is generated.
     */
    private ResultCallback<DriveApi.ContentsResult> mSaveFileCallback = new ResultCallback<DriveApi.ContentsResult>() {
        @Override
        public void onResult(DriveApi.ContentsResult result) {

            // The file read and the stream write run on an AsyncTask worker thread, off the thread
            // that delivers this callback.
            EditFileAsyncTask editFileAsyncTask = new EditFileAsyncTask();
            editFileAsyncTask.execute(result);
        }
    };

    /**
     * Reads the whole file into memory in 1024-byte chunks; on any failure it shows a toast on the
     * UI thread and returns null.
     */
    public byte[] getByteArray(File waveFile) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] b = null;
        try {

            BufferedInputStream bis = new BufferedInputStream(
                    new FileInputStream(waveFile));

            byte[] buff = new byte[1024];
            int read;

            // read returns -1 at end of file; for example, a 2500-byte file is copied in pieces of
            // 1024, 1024 and 452 bytes.
            while ((read = bis.read(buff)) > 0) {
                baos.write(buff, 0, read);

            }

            baos.flush();
            bis.close();

            b = baos.toByteArray();

        } catch (Exception e) {

            // Called from doInBackground, a worker thread, so the toast goes to the UI thread.
            ((MainActivity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(
                            mContext,
                            mContext.getString(R.string.unable_to_read_file_contents),
                            Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }

        return b;
    }

    private class EditFileAsyncTask extends AsyncTask<DriveApi.ContentsResult, Void, Boolean> {

        @Override
        protected Boolean doInBackground(DriveApi.ContentsResult... params) {

            // True means the contents request succeeded and the file was read, not that the file
            // was created; creation is reported separately to fileCallback.
            boolean result = true;

            DriveApi.ContentsResult results = params[0];
            // A failed contents request makes doInBackground return false, which onPostExecute
            // then reports as a failure.
            if (!results.getStatus().isSuccess()) {

                result = false;

            } else {
                OutputStream outputStream = results.getContents()
                        .getOutputStream();

                // byteData is null when reading fails; nothing is then created on Drive.
                byte[] byteData = getByteArray(mFile);
                if (byteData == null) {
                    return false;
                }

                try {
                    // A failed write only shows a toast; the method still builds the metadata,
                    // calls createFile and returns true.
                    outputStream.write(byteData);
                } catch (IOException e) {
                    ((MainActivity) mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(
                                    mContext,
                                    mContext.getString(R.string.unable_to_write_file_contents),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

                    e.printStackTrace();
                }

                MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
                        .setMimeType("audio/*").setTitle(mFile.getName())
                        .build();

                // createFile is asynchronous, so doInBackground returns before the file exists;
                // fileCallback later reports whether the creation succeeded.
                Drive.DriveApi
                        .getRootFolder(getGoogleApiClient())
                        .createFile(getGoogleApiClient(), metadataChangeSet,
                                results.getContents())
                        .setResultCallback(fileCallback);

            }

            return result;
        }

        final private ResultCallback<DriveFolder.DriveFileResult> fileCallback = new ResultCallback<DriveFolder.DriveFileResult>() {

            @Override
            public void onResult(DriveFolder.DriveFileResult result) {

                // Passes the create status together with the id given to the constructor, so the
                // listener can match the result to its recording.
                mSyncStatusListener.serverResult(result.getStatus().isSuccess(), mId);

            }
        };

        /**
         * Only a failure is reported here; whether the file was created is reported by
         * fileCallback.
         */
        protected void onPostExecute(Boolean result) {

            // False comes from a failed contents request or an unreadable file; true is ignored
            // because fileCallback sends the report in that case.
            if (!result)
                mSyncStatusListener.serverResult(result, mId);

        }

    }


}
