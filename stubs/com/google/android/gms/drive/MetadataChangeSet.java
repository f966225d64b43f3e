/*
 * Stand-in for Google Play services' com.google.android.gms.drive.MetadataChangeSet with its
 * Builder: the title of a Drive file (the MIME type is accepted and ignored).
 */
package com.google.android.gms.drive;

public final class MetadataChangeSet {

	public static class Builder {
		private String mTitle;

		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		public Builder setMimeType(String mimeType) {
			return this;
		}

		public MetadataChangeSet build() {
			return new MetadataChangeSet(mTitle);
		}
	}

	private final String mTitle;

	private MetadataChangeSet(String title) {
		this.mTitle = title;
	}

	String getTitle() {
		return mTitle;
	}
}
