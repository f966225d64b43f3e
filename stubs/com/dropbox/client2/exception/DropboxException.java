/*
 * Stand-in for the Dropbox Android SDK's com.dropbox.client2.exception.DropboxException: the base
 * of every error the Dropbox API reports; putFile also wraps the I/O failures of its local folder
 * in it.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	public DropboxException(String message) {
		super(message);
	}

	public DropboxException(Throwable cause) {
		super(cause);
	}
}
