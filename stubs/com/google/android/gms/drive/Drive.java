/*
 * Stand-in for Google Play services' com.google.android.gms.drive.Drive: the API token and scopes
 * for GoogleApiClient.Builder, and the DriveApi entry point. Storage is a local folder
 * (see DriveFolder); no network.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Drive {

	public static final Api API = new Api();
	public static final Scope SCOPE_FILE = new Scope();
	public static final Scope SCOPE_APPFOLDER = new Scope();
	public static final DriveApi DriveApi = new DriveApi();
}
