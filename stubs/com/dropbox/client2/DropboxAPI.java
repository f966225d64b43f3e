/*
 * Stand-in for the Dropbox Android SDK's com.dropbox.client2.DropboxAPI with its Entry; only
 * putFile and getSession. Storage is a small working replacement: the Dropbox root is the local
 * folder new File(context.getFilesDir(), "dropbox") (the stand-in's constructor takes the Context
 * for that), and putFile writes the stream's bytes there under the given path, replacing a file of
 * the same name. It refuses with DropboxUnlinkedException while the session is not linked. No
 * network.
 */
package com.dropbox.client2;

import android.content.Context;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DropboxAPI<SESS extends Session> {

	/** Name of the local folder, under the app's files dir, that stands for Dropbox. */
	public static final String LOCAL_FOLDER_NAME = "dropbox";

	private static final Object LOCK = new Object();

	public static class Entry {
		public long bytes;
		public String path;
		public String rev;

		public String fileName() {
			int slash = path.lastIndexOf('/');
			return slash < 0 ? path : path.substring(slash + 1);
		}
	}

	protected final SESS session;
	private final File mRoot;

	public DropboxAPI(SESS session, Context context) {
		if (session == null) {
			throw new IllegalArgumentException("Session must not be null.");
		}
		this.session = session;
		this.mRoot = new File(context.getFilesDir(), LOCAL_FOLDER_NAME);
	}

	public SESS getSession() {
		return session;
	}

	public Entry putFile(String path, InputStream is, long length,
			String parentRev, ProgressListener listener) throws DropboxException {
		if (!session.isLinked()) {
			throw new DropboxUnlinkedException();
		}
		String relative = path == null ? "" : path;
		while (relative.startsWith("/")) {
			relative = relative.substring(1);
		}
		if (relative.length() == 0 || relative.endsWith("/")) {
			throw new DropboxException("bad path: " + path);
		}
		File target = new File(mRoot, relative);
		long written = 0;
		synchronized (LOCK) {
			FileOutputStream out = null;
			try {
				File parent = target.getParentFile();
				if (!parent.isDirectory() && !parent.mkdirs()) {
					throw new IOException("cannot create " + parent);
				}
				out = new FileOutputStream(target);
				byte[] buffer = new byte[8192];
				int read;
				while (written < length
						&& (read = is.read(buffer, 0,
								(int) Math.min(buffer.length, length - written))) > 0) {
					out.write(buffer, 0, read);
					written += read;
					if (listener != null) {
						listener.onProgress(written, length);
					}
				}
				out.flush();
			} catch (IOException e) {
				throw new DropboxIOException(e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
		Entry entry = new Entry();
		entry.bytes = written;
		entry.path = "/" + relative;
		entry.rev = Long.toHexString(System.currentTimeMillis());
		return entry;
	}
}
