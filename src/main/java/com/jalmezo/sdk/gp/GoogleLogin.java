/*
 * Runs a Google sign-in on the host Activity and then fetches an OAuth access token for the
 * signed-in email, handing email and token to a GoogleLoginListener. init must come before signIn,
 * because it stores the Activity and builds the GoogleApiClient that signIn and the token lookup
 * use. The sign-in and consent screens answer through onActivityResult, which routes each request
 * code to handleGoogleLoginResult. The token is fetched on a background AsyncTask, and a consent
 * request pauses the flow until the consent screen returns. One shared instance keeps the
 * Activity, listener, client and last successful sign-in between these calls.
 */
package com.jalmezo.sdk.gp;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.IOException;

public class GoogleLogin implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {
    /**
     * Lazily created shared instance; the fields below therefore live for the whole process and
     * belong to whichever Activity last called init.
     */
    private static GoogleLogin mInstance = null;
    String TAG = "test_google";
    /**
     * One request code serves two flows: the sign-in intent and the re-sign-in in
     * onConnectionSuspended. The consent intent from UserRecoverableAuthException comes back under
     * GOOGLE_CONSENT_BACK. All of them come back through onActivityResult, so the host Activity has
     * to forward its results here.
     */
    final int GOOGLE_LOGIN_BACK = 1001;
    final int GOOGLE_CONSENT_BACK = 1002;
    /** The sign-in whose token waits for the user's consent. */
    private GoogleSignInResult signInResult;
    private Activity context;
    private GoogleLoginListener listener;
    private String request_scope_email = "https://www.googleapis.com/auth/userinfo.email";
    private String request_scope_userinfo = "https://www.googleapis.com/auth/userinfo.profile";
    private String scope = "oauth2:"+ TextUtils.join(" ",
            new String[]{request_scope_email}
    );
    public GoogleApiClient mGoogleApiClient;
    public static GoogleLogin getInstance(){
        if (mInstance == null)
            mInstance = new GoogleLogin();
        return mInstance;
    }

    /**
     * Replaces the Activity and the client on every call, so a later init moves the sign-in flow
     * to the new Activity.
     */
    public void init(Activity activity){
        context = activity;
        mGoogleApiClient = buildGoogleApiClient(activity, false);
    }
    /**
     * The listener is stored rather than called here; it is answered later from onActivityResult
     * once the sign-in screen returns.
     */
    public void signIn(GoogleLoginListener listener){
        this.listener = listener;
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        context.startActivityForResult(intent, GOOGLE_LOGIN_BACK);
    }

    /**
     * Builds the client with the Games API and Google sign-in options that request email and id,
     * assigning the field as well as returning it; the emailOnly flag does not change the options.
     */
    private GoogleApiClient buildGoogleApiClient(Activity activity, boolean emailOnly) {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Games.API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        return mGoogleApiClient;
    }


    /**
     * Signs out of both Games and Google sign-in, but only when the Games API is connected on the
     * client.
     */
    public void onStop() {
        if (mGoogleApiClient.hasConnectedApi(Games.API)) {
            Games.signOut(mGoogleApiClient);
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        }
    }

    /**
     * Results under other request codes are ignored, so the host can forward all of its results
     * here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        Log.d(TAG,"onActivityResult resultCode:"+resultCode);
        Log.d(TAG,"onActivityResult requestCode:"+requestCode);
        if (requestCode == GOOGLE_LOGIN_BACK) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleLoginResult(result);
        } else if (requestCode == GOOGLE_CONSENT_BACK) {
            // With consent given, the token is fetched again for the same sign-in.
            if (resultCode == Activity.RESULT_OK) {
                handleGoogleLoginResult(signInResult);
            } else {
                listener.onFailed();
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG,"onConnectionFailed");
    }

    /**
     * A null result returns without calling the listener; a failed sign-in calls onFailed only
     * when a listener is set.
     */
    private void handleGoogleLoginResult(GoogleSignInResult result) {
        if (result == null){
            Log.d(TAG,"handleGoogleLoginResult result is null");
            return;
        }
        Log.d(TAG,"result.isSuccess()"+ result.isSuccess());
        Log.d(TAG,"result.getStatus()"+ result.getStatus());

        Log.d(TAG,"result.getStatus().getStatusCode():"+ result.getStatus().getStatusCode());
        Log.d(TAG,"result.getStatus().getStatusMessage():"+ result.getStatus().getStatusMessage());
        Log.d(TAG,"result.getStatus().getResolution():"+ result.getStatus().getResolution());
        Log.d(TAG,"result.getStatus().hasResolution():"+ result.getStatus().hasResolution());
        Log.d(TAG,"result.getSignInAccount():"+ result.getSignInAccount());
        if (result.isSuccess()) {
            // The signed in account is stored in the result.
            final GoogleSignInAccount acct = result.getSignInAccount();
            // Kept so a later RESULT_OK under GOOGLE_CONSENT_BACK can run this same method again
            // and retry the token fetch for the same account.
            signInResult = result;
            final String serverAuthCode = acct.getServerAuthCode();
            final String idtoken = acct.getIdToken();
            final String email = acct.getEmail();
            Log.d(TAG,"onActivityResult email:"+email);
            Log.d(TAG,"onActivityResult idtoken present:"+(idtoken != null));
            Log.d(TAG,"onActivityResult serverAuthCode present:"+(serverAuthCode != null));
            // GoogleAuthUtil.getToken blocks on the network, so it runs on the AsyncTask's
            // background thread and the listener is called from onPostExecute on the main thread.
            new AsyncTask<String, Void, Object>() {
                String token = null;
                @Override
                protected Boolean doInBackground(String... params) {
                    try {
                        Log.d(TAG, "scope:"+scope);
                        // The Account is built from the signed-in email, so a null email makes
                        // this lookup fail instead of reaching the listener as success.
                        token = GoogleAuthUtil.getToken(context, new Account(email, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE), scope);
                        Log.d(TAG, "access_token present:"+(token != null));
                        return true;
                    } catch (final UserRecoverableAuthException e) {
                        Log.d(TAG,e.toString());
                        e.printStackTrace();
                        // the user must grant consent before the token can be fetched
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivityForResult(e.getIntent(), GOOGLE_CONSENT_BACK);
                            }
                        });
                        // the answer waits for the consent
                        return null;
                    } catch (final IOException e) {
                        e.printStackTrace();
                    } catch (GoogleAuthException e) {
                        e.printStackTrace();
                    }
                    // IOException and GoogleAuthException end here; onPostExecute then finds an
                    // empty token and reports onFailed.
                    return false;
                }

                @Override
                protected void onPostExecute(Object result) {
                    // A null result means consent was asked, and the answer waits for it. Otherwise
                    // success requires both a non-empty email and a non-empty token.
                    if (result == null) {
                        return;
                    }
                    // The Boolean itself is not read: true and false both fall through to this
                    // check, so for example a false return with a null token ends in onFailed.
                    if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(token)){
                        listener.onSuccess(email, token);
                    } else {
                        listener.onFailed();
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    // A cancelled task disconnects the client, so the next sign-in needs a client
                    // that is connected again.
                    mGoogleApiClient.disconnect();
                }
            }.execute("");
        }
        else {
            if (listener != null)
                listener.onFailed();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG,"onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG,"onConnectionSuspended");
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        context.startActivityForResult(intent, GOOGLE_LOGIN_BACK);
    }

    /**
     * Signs the Google account out on logout, so the next Google login asks again. Does nothing
     * before init.
     */
    public void onClearDefaultAccount() {
        if (mGoogleApiClient != null) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        }
    }

    /**
     * Unlike onClearDefaultAccount, this also disconnects the client, and it does nothing unless
     * the Games API is connected.
     */
    public void signOut() {
        Log.d(TAG,"signOut");
        if (mGoogleApiClient != null && mGoogleApiClient.hasConnectedApi(Games.API)) {
            Games.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
    }
}
