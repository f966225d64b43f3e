/*
 * The id and listener are read only in onPostExecute, on the UI thread, so set them before
 * execute. Without a listener the outcome is dropped. doInBackground logs every failure and turns
 * it into false.
 */
package com.garviren.easycallrecorder.dropbox;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.garviren.easycallrecorder.interfaces.SyncStatusListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Uploads one file to Dropbox, as mPath + "/" + the file's name, off the UI thread, and reports
 * serverResult(success, id) to the listener when done.
 */
public class UploadPicture extends AsyncTask<Void, Void, Boolean> {

	private static final String TAG = "UploadPicture";

	Context mContext;
	DropboxAPI<?> mApi;
	String mPath;
	File mFile;
	String mId;
	SyncStatusListener mSyncStatusListener;

	public UploadPicture(Context context, DropboxAPI<?> api,
			String dropboxPath, File file) {
		this.mContext = context;
		this.mApi = api;
		this.mPath = dropboxPath;
		this.mFile = file;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public void setSyncStatusListener(SyncStatusListener syncStatusListener) {
		this.mSyncStatusListener = syncStatusListener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The stream is closed on success and on both kinds of failure.
		try (FileInputStream fis = new FileInputStream(mFile)) {
			// The remote path is the folder plus the local name, so "/calls" and a.wav give
			// "/calls/a.wav"; the length tells the API how many bytes to read.
			mApi.putFile(mPath + "/" + mFile.getName(), fis, mFile.length(), null, null);
			return true;
		} catch (DropboxException e) {
			Log.i(TAG, "Dropbox upload failed", e);
		} catch (IOException e) {
			Log.i(TAG, "Unable to read " + mFile, e);
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A null result is reported as false.
		if (mSyncStatusListener != null)
			mSyncStatusListener.serverResult(result != null && result, mId);
	}
}
