/*
 * Stand-in (stubs/) for the Facebook SDK, a sign-in service that is not rebuilt here: the Facebook app's login and share screen. It answers at once for the person at it,
 * whom a test names with signIn (their login succeeds, their share is posted); failNext makes the
 * next answer an error; with nobody named the person backs out (a cancel).
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class FacebookActivity extends Activity {
    private static String personId;
    private static String personName;
    private static String error;

    public static void signIn(String id, String name) {
        personId = id;
        personName = name;
    }

    public static void failNext(String message) {
        error = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (error != null) {
            setResult(RESULT_OK, new Intent().putExtra("error", error));
            error = null;
        } else if (personId == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("id", personId).putExtra("name", personName)
                    .putExtra("token", UUID.randomUUID().toString()).putExtra("postId", UUID.randomUUID().toString()));
        }
        finish();
    }
}
