/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api: an API token that
 * GoogleApiClient.Builder.addApi accepts (e.g. Drive.API). Holds nothing.
 */
package com.google.android.gms.common.api;

public final class Api {
}
