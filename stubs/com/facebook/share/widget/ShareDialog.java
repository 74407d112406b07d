/*
 * Stand-in (stubs/) for the Facebook SDK, a sign-in service that is not rebuilt here: show starts the share screen (FacebookActivity) for a result; its answer reaches the
 * callback through CallbackManager.onActivityResult. A photo without a picture is answered with an
 * error at once, as the SDK's check of the content does.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static final int SHARE_REQUEST_CODE = 64207;
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.register(SHARE_REQUEST_CODE, callback, data -> new Sharer.Result(data.getStringExtra("postId")));
    }

    /** content is a ShareLinkContent or a SharePhotoContent. */
    public void show(Object content) {
        if (content instanceof SharePhotoContent) {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (photo.getBitmap() == null) {
                    callback.onError(new FacebookException("a photo to share has no picture"));
                    return;
                }
            }
        }
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                .putExtra("share", content.toString()), SHARE_REQUEST_CODE);
    }
}
