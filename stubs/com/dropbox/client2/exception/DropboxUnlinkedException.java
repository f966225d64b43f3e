/*
 * Stand-in for the Dropbox Android SDK's com.dropbox.client2.exception.DropboxUnlinkedException:
 * thrown when the API is used while its session is not linked to an account.
 */
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {

	public DropboxUnlinkedException() {
		super("session is not linked");
	}
}
