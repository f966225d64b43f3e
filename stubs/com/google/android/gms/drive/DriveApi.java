/*
 * Stand-in for Google Play services' com.google.android.gms.drive.DriveApi with its ContentsResult:
 * newContents gives an empty, writable Contents at once; getRootFolder gives the folder that
 * stands for the Drive root (a local folder, see DriveFolder). Fails with an error status while
 * the client is not connected, as the real API does. No network.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class DriveApi {

	public static class ContentsResult implements Result {
		private final Status mStatus;
		private final Contents mContents;

		ContentsResult(Status status, Contents contents) {
			this.mStatus = status;
			this.mContents = contents;
		}

		@Override
		public Status getStatus() {
			return mStatus;
		}

		public Contents getContents() {
			return mContents;
		}
	}

	public PendingResult<ContentsResult> newContents(GoogleApiClient client) {
		if (!client.isConnected()) {
			return new PendingResult<ContentsResult>(new ContentsResult(
					Status.INTERNAL_ERROR, null));
		}
		return new PendingResult<ContentsResult>(new ContentsResult(
				Status.SUCCESS, new Contents()));
	}

	public DriveFolder getRootFolder(GoogleApiClient client) {
		return new DriveFolder();
	}
}
