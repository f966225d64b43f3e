/*
 * Stand-in for the Dropbox Android SDK's com.dropbox.client2.DropboxAPI; only putFile. Storage is
 * a small working replacement: the Dropbox root is the local folder
 * new File(context.getFilesDir(), "dropbox") (the stand-in's constructor takes the Context for
 * that), and putFile writes the stream's bytes there under the given path, replacing a file of the
 * same name. It refuses with DropboxUnlinkedException while the session is not linked. No network.
 */
package com.dropbox.client2;

import android.content.Context;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DropboxAPI<SESS extends Session> {

	private final SESS mSession;
	private final File mRoot;

	public DropboxAPI(SESS session, Context context) {
		this.mSession = session;
		this.mRoot = new File(context.getFilesDir(), "dropbox");
	}

	/**
	 * Writes to a local folder and returns nothing, unlike the Dropbox SDK, whose putFile uploads
	 * and returns an Entry.
	 */
	public void putFile(String path, InputStream is, long length,
			String parentRev, ProgressListener listener) throws DropboxException {
		if (!mSession.isLinked()) {
			throw new DropboxUnlinkedException();
		}
		// A leading "/" is dropped: File(parent, child) makes an absolute child relative.
		File target = new File(mRoot, path);
		target.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			long written = 0;
			int read;
			while (written < length
					&& (read = is.read(buffer, 0,
							(int) Math.min(buffer.length, length - written))) > 0) {
				out.write(buffer, 0, read);
				written += read;
			}
		} catch (IOException e) {
			throw new DropboxException(e);
		}
	}
}
