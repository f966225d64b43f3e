/*
 * Stand-in for the Dropbox Android SDK's com.dropbox.client2.session.Session: what DropboxAPI
 * needs from a session.
 */
package com.dropbox.client2.session;

public interface Session {

	boolean isLinked();
}
