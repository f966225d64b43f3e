/*
 * Stand-in for Google Play services' com.google.android.gms.drive.Contents: the bytes of a file
 * about to be created on Drive. getOutputStream() collects them in memory until
 * DriveFolder.createFile writes them out.
 */
package com.google.android.gms.drive;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class Contents {

	private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();

	public OutputStream getOutputStream() {
		return mBytes;
	}

	/** Stand-in only: the bytes written so far. */
	byte[] toByteArray() {
		return mBytes.toByteArray();
	}
}
