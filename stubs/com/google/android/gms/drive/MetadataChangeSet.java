/*
 * Stand-in for Google Play services' com.google.android.gms.drive.MetadataChangeSet with its
 * Builder: the title and MIME type of a Drive file.
 */
package com.google.android.gms.drive;

public final class MetadataChangeSet {

	public static class Builder {
		private String mTitle;
		private String mMimeType;

		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		public Builder setMimeType(String mimeType) {
			this.mMimeType = mimeType;
			return this;
		}

		public MetadataChangeSet build() {
			return new MetadataChangeSet(mTitle, mMimeType);
		}
	}

	private final String mTitle;
	private final String mMimeType;

	private MetadataChangeSet(String title, String mimeType) {
		this.mTitle = title;
		this.mMimeType = mimeType;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getMimeType() {
		return mMimeType;
	}
}
