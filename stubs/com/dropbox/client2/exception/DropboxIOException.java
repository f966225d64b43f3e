/*
 * Stand-in for the Dropbox Android SDK's com.dropbox.client2.exception.DropboxIOException: an I/O
 * failure while transferring data (here: reading the upload stream or writing the local folder
 * that stands for Dropbox).
 */
package com.dropbox.client2.exception;

import java.io.IOException;

public class DropboxIOException extends DropboxException {

	private static final long serialVersionUID = 1L;

	public DropboxIOException(IOException cause) {
		super(cause);
	}
}
