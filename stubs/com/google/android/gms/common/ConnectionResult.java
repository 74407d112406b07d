/*
 * Stand-in (stubs/) for Google Play services, a sign-in service that is not rebuilt here: a connection failure (never reported here).
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
