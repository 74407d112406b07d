/*
 * Stand-in (stubs/) for Google Play services, a sign-in service that is not rebuilt here: a status code with its message; no resolution is offered.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class Status {
    public static final int INTERNAL_ERROR = 8;
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusCode == 0 ? "SUCCESS" : statusCode == 12501 ? "SIGN_IN_CANCELLED" : "SIGN_IN_FAILED";
    }

    public PendingIntent getResolution() {
        return null;
    }

    public boolean hasResolution() {
        return false;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
