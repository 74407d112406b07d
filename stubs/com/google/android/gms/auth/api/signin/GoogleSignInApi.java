/*
 * Stand-in (stubs/) for Google Play services, a sign-in service that is not rebuilt here: getSignInIntent gives the sign-in screen (SignInHubActivity) to start for a result,
 * and getSignInResultFromIntent reads its answer.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInHubActivity.class);
    }

    /** Null without an answer, as the real one. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        Status status = new Status(data.getIntExtra("status", Status.INTERNAL_ERROR));
        String email = data.getStringExtra("email");
        return new GoogleSignInResult(status.getStatusCode() == 0 ? new GoogleSignInAccount(email) : null, status);
    }

    public void signOut(GoogleApiClient client) {
        Log.i("GoogleSignIn", "signOut");
    }
}
