/*
 * Stand-in for the Dropbox Android SDK's com.dropbox.client2.ProgressListener: only the type of
 * DropboxAPI.putFile's last parameter; the app passes none.
 */
package com.dropbox.client2;

public abstract class ProgressListener {
}
