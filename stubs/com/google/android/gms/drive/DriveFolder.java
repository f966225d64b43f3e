/*
 * Stand-in for Google Play services' com.google.android.gms.drive.DriveFolder with its
 * DriveFileResult. Storage is a small working replacement: the Drive root is the local folder
 * new File(context.getFilesDir(), "google-drive"), using the Context the GoogleApiClient was
 * built with. createFile writes the Contents' bytes there under the metadata title, synchronously
 * and thread-safely (it may be called from a worker thread); a file of the same name is replaced.
 * No network.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DriveFolder {

	/** Name of the local folder, under the app's files dir, that stands for Google Drive. */
	public static final String LOCAL_FOLDER_NAME = "google-drive";

	private static final Object LOCK = new Object();

	public static class DriveFileResult implements Result {
		private final Status mStatus;

		public DriveFileResult(Status status) {
			this.mStatus = status;
		}

		@Override
		public Status getStatus() {
			return mStatus;
		}
	}

	DriveFolder() {
	}

	public PendingResult<DriveFileResult> createFile(GoogleApiClient client,
			MetadataChangeSet changeSet, Contents contents) {
		Status status = Status.SUCCESS;
		if (client == null || !client.isConnected() || changeSet == null
				|| changeSet.getTitle() == null || contents == null) {
			status = Status.INTERNAL_ERROR;
		} else {
			File folder = new File(client.getContext().getFilesDir(),
					LOCAL_FOLDER_NAME);
			File target = new File(folder, new File(changeSet.getTitle()).getName());
			synchronized (LOCK) {
				FileOutputStream out = null;
				try {
					if (!folder.isDirectory() && !folder.mkdirs()) {
						throw new IOException("cannot create " + folder);
					}
					out = new FileOutputStream(target);
					out.write(contents.toByteArray());
					out.flush();
				} catch (IOException e) {
					status = Status.INTERNAL_ERROR;
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException ignored) {
							status = Status.INTERNAL_ERROR;
						}
					}
				}
			}
		}
		return new PendingResult<DriveFileResult>(new DriveFileResult(status));
	}
}
