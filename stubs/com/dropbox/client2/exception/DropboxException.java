/*
 * Stand-in for the Dropbox Android SDK's com.dropbox.client2.exception.DropboxException: the base
 * of every error the Dropbox API reports.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	private static final long serialVersionUID = 1L;

	public DropboxException(String message) {
		super(message);
	}

	public DropboxException(Throwable cause) {
		super(cause);
	}
}
