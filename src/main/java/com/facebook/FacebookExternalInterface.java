/*
 * Wraps the Facebook SDK for an Android app behind a lazily created singleton whose static
 * CallbackManager is shared by login and both share dialogs. facebookInit must run first: it
 * creates that manager, and facebookLogin throws until it has run. The host activity must pass its
 * results to onActivityResult so they reach the registered callbacks. A login result is turned
 * into a JSON string with id, token and name for a FaceBookListener. Shares report success, cancel
 * or failure to the listener with empty strings, and picture sharing first decodes a local file
 * path into a bitmap.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.jalmezo.sdk.utils.PermissionUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;

public class FacebookExternalInterface{

	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static FacebookExternalInterface mLoginInterface = null; 
	
	/**
	 * Null until facebookInit runs; onActivityResult skips forwarding while it is null, so no
	 * callback can fire before init.
	 */
	public static CallbackManager callbackManager;
	public static AccessToken accessToken;
	
	/**
	 * Kept in a field so the anonymous tracker can stop itself from inside its own callback.
	 */
	private ProfileTracker mProfileTracker;
	
	/**
	 * Set only by facebookInit; facebookLogin refuses to run until it is true.
	 */
	private boolean isInit = false;
	private String TAG = "facebook";
	
    private FacebookExternalInterface(){	    
	}
    
    public static FacebookExternalInterface getInstance(){
        if(null == mLoginInterface){
            mLoginInterface = new FacebookExternalInterface();
        }
        
        return mLoginInterface;
    }
    
    /**
     * The SDK is initialized with the application context before the callback manager is created,
     * because every later registerCallback call uses that manager.
     */
    public void facebookInit(Activity mContext){
	    FacebookSdk.sdkInitialize(mContext.getApplicationContext());
	    callbackManager = CallbackManager.Factory.create();
        PermissionUtils.requestPermission(mContext);
        isInit = true;
	}
	
	public void facebookLogin(final FaceBookListener listener,final Activity context){
	    if(!isInit){
	        throw new RuntimeException("facebook has not init");
	    }


		 // Login finishes after this method returns: the result comes back through
		 // onActivityResult to the callback registered just below.
		 LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile" , "email"));

		LoginManager.getInstance().registerCallback(callbackManager,
		        new FacebookCallback<LoginResult>() {
		         @Override
		         public void onSuccess(final LoginResult loginResult) {
					 // Right after login the current profile may not be loaded yet; the tracker
					 // then waits for the first profile change, reports that new profile and
					 // stops, so later changes don't report again.
					 if (Profile.getCurrentProfile() == null) {
						 mProfileTracker = new ProfileTracker() {
							 @Override
							 protected void onCurrentProfileChanged(
									 Profile profile,
									 Profile profile2) {
								 // profile2 is the new profile
								 onLoginResult(loginResult, profile2, listener);
								 mProfileTracker.stopTracking();
							 }
						 };
						 mProfileTracker.startTracking();
					 } else {
						 Profile profile = Profile.getCurrentProfile();
						 onLoginResult(loginResult, profile, listener);
					 }
		         }
		
		         @Override
		         public void onCancel() {
			         Log.e(TAG, "LocalLogin - onCancel");
			         listener.onCancel();
		         }
		
		         @Override
		         public void onError(FacebookException exception) {
			         listener.onFail("");
		        	 Log.e(TAG, "LocalLogin - onError: " + exception.getMessage() + "\n " + exception.toString());
			         
		         }
		});
		

	}
	
	/**
	 * On success the listener gets, for example,
	 * {"userId":"123","access_token":"abc","nick_name":"Ann"}; a null profile or any exception
	 * while building it gives onFail with an empty string.
	 */
	private void onLoginResult(LoginResult loginResult, Profile profile, FaceBookListener listener) {
		Log.d(TAG, "profile:" + profile);
		if( profile != null) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("userId", profile.getId());
				jsonObject.put("access_token", loginResult.getAccessToken().getToken());
				jsonObject.put("nick_name", profile.getName());
				listener.onSuccess(jsonObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
				listener.onFail("");
			}
		} else {
			listener.onFail("");
		}
	}
	
	public void facebookLogout(){
	    LoginManager.getInstance().logOut();
	}
	
	/**
	 * The share callback is registered on the shared manager before the dialog is shown, so the
	 * result that arrives through onActivityResult has a receiver; url and picUrl go through
	 * Uri.parse, and content and title become the description and title.
	 */
	public void facebookShareUrl(Activity context, String url, String picUrl, String content, String title, final FaceBookListener listener){
	    
	    Log.d("facebook", "facebookShareUrl:" + url + ";imageUrl:" + picUrl 
                +";shareContent:" + content + ";shareTitle:" + title);
	    

		ShareDialog shareDialog = new ShareDialog(context);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onCancel() {
				Log.d(TAG, "share cancel");
				listener.onCancel();
			}

			@Override
			public void onError(FacebookException exception) {
				Log.d(TAG, "share onError:" + exception);
				listener.onFail("");
			}

			@Override
			public void onSuccess(Sharer.Result result) {
				Log.d(TAG, "share onSuccess:" + result);
				listener.onSuccess("");
			}
		});
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
            .setContentUrl(Uri.parse(url))
            .setImageUrl(Uri.parse(picUrl))
            .setContentDescription(content)
            .setContentTitle(title)
            .build();
		shareDialog.show(linkContent);

	}
	
	/**
	 * Here url is a local file path, not a web address; if it cannot be opened or decoded,
	 * getBitmapFromSD returns null and that null is handed to the photo builder.
	 */
	public void facebookSharePicture(Activity context, String url, final FaceBookListener listener){
	    Log.d("facebook", "facebookSharePicture:" + url);
	    
	    PermissionUtils.requestPermission(context);
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    listener.onSuccess("");
                }

                @Override
                public void onError(FacebookException e) {
                    Log.d("facebook", "facebookSharePicture exception:" + e);
                    listener.onFail("");
                }

                @Override
                public void onCancel() {
                    listener.onCancel();
                }
        });
        
        SharePhoto sharePhoto = new SharePhoto.Builder()
            .setBitmap(getBitmapFromSD(url))
            .build();
        
        SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
          
        shareDialog.show(photoContent);

	}
	
    public void onCreate(Activity mContext){
		AppEventsLogger.activateApp(mContext.getApplication());
	}
    
    /**
     * The host activity must call this from its own onActivityResult; the login and share
     * callbacks registered above are reached only through this forward.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
	    
	    if (callbackManager != null) {
	     callbackManager.onActivityResult(requestCode, resultCode, data);
	    }
	}
    
    /**
     * Returns null when the file cannot be opened or decodeStream cannot decode it; the finally
     * block closes whichever streams were opened, and bi stays null if only fi was created.
     */
    private Bitmap getBitmapFromSD(String strPath) {
        Log.d("facebook", "Bitmap imagePath:" + strPath);
        Bitmap bitmap = null;
        FileInputStream fi =null;
        // 以下是读SD卡文件的方法 
        BufferedInputStream bi = null;
        try {
            fi = new FileInputStream(strPath);
            bi = new BufferedInputStream(fi);
            bitmap = BitmapFactory.decodeStream(bi);
        } catch (IOException e) {
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e1) {
                    // Ignore
                }
            }
            if (fi != null) {
                try {
                	fi.close();
                } catch (IOException e1) {
                    // Ignore
                }
            }
            // Ignore...
        } finally {
            // a failed close discards the decoded bitmap
            try {
                if (bi != null) {
                    bi.close();
                }
                if (fi != null) {
                    fi.close();
                }
            } catch (IOException e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

}
