/*
 * Stand-in for Google Play services' com.google.android.gms.drive.DriveFolder with its
 * DriveFileResult. Storage is a small working replacement: the Drive root is the local folder
 * new File(context.getFilesDir(), "google-drive"), using the Context the GoogleApiClient was
 * built with. createFile writes the Contents' bytes there under the metadata title,
 * synchronously (it may be called from a worker thread); a file of the same name is replaced.
 * Fails with an error status while the client is not connected. No network.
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

	public static class DriveFileResult implements Result {
		private final Status mStatus;

		DriveFileResult(Status status) {
			this.mStatus = status;
		}

		@Override
		public Status getStatus() {
			return mStatus;
		}
	}

	public PendingResult<DriveFileResult> createFile(GoogleApiClient client,
			MetadataChangeSet changeSet, Contents contents) {
		Status status = Status.SUCCESS;
		if (!client.isConnected()) {
			status = Status.INTERNAL_ERROR;
		} else {
			File folder = new File(client.getContext().getFilesDir(), "google-drive");
			folder.mkdirs();
			// Drive keeps files with equal titles side by side; this stub overwrites the earlier
			// one.
			try (FileOutputStream out = new FileOutputStream(
					new File(folder, changeSet.getTitle()))) {
				out.write(contents.toByteArray());
			} catch (IOException e) {
				status = Status.INTERNAL_ERROR;
			}
		}
		return new PendingResult<DriveFileResult>(new DriveFileResult(status));
	}
}
