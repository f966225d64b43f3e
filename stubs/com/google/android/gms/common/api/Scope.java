/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Scope: an OAuth scope token
 * that GoogleApiClient.Builder.addScope accepts (e.g. Drive.SCOPE_FILE). Holds nothing.
 */
package com.google.android.gms.common.api;

public final class Scope {
}
