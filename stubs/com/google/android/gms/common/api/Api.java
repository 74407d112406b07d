/*
 * Stand-in (stubs/) for Google Play services, a sign-in service that is not rebuilt here: an API of Play services.
 */
package com.google.android.gms.common.api;

public class Api {
}
