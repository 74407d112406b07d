/*
 * Stand-in (stubs/) for Naver's community cafe SDK: set-up, listeners and screens are only logged
 * (tag "Glink"); it never calls the listeners.
 */
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.util.Log;

public class Glink {

    public interface OnSdkStartedListener {
        void onSdkStarted();
    }

    public interface OnSdkStoppedListener {
        void onSdkStopped();
    }

    public interface OnClickAppSchemeBannerListener {
        void onClickAppSchemeBanner(String link);
    }

    public interface OnJoinedListener {
        void onJoined();
    }

    public interface OnPostedArticleListener {
        void onPostedArticle(int menuId, int imageCount, int videoCount);
    }

    public interface OnPostedCommentListener {
        void onPostedComment(int articleId);
    }

    public interface OnVotedListener {
        void onVoted(int articleId);
    }

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String path);
    }

    public static void init(Activity activity, String clientId, String clientSecret, int cafeId) {
        Log.i("Glink", "init cafeId=" + cafeId + " clientId=" + clientId);
    }

    public static void setUseVideoRecord(Activity activity, boolean use) {
        Log.i("Glink", "setUseVideoRecord " + use);
    }

    public static void setUseScreenshot(Activity activity, boolean use) {
        Log.i("Glink", "setUseScreenshot " + use);
    }

    public static void setOnSdkStartedListener(OnSdkStartedListener listener) {
        Log.i("Glink", "setOnSdkStartedListener");
    }

    public static void setOnSdkStoppedListener(OnSdkStoppedListener listener) {
        Log.i("Glink", "setOnSdkStoppedListener");
    }

    public static void setOnClickAppSchemeBannerListener(OnClickAppSchemeBannerListener listener) {
        Log.i("Glink", "setOnClickAppSchemeBannerListener");
    }

    public static void setOnJoinedListener(OnJoinedListener listener) {
        Log.i("Glink", "setOnJoinedListener");
    }

    public static void setOnPostedArticleListener(OnPostedArticleListener listener) {
        Log.i("Glink", "setOnPostedArticleListener");
    }

    public static void setOnPostedCommentListener(OnPostedCommentListener listener) {
        Log.i("Glink", "setOnPostedCommentListener");
    }

    public static void setOnVotedListener(OnVotedListener listener) {
        Log.i("Glink", "setOnVotedListener");
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
        Log.i("Glink", "setOnWidgetScreenshotClickListener");
    }

    public static void setOnRecordFinishListener(OnRecordFinishListener listener) {
        Log.i("Glink", "setOnRecordFinishListener");
    }

    public static void startHome(Activity activity) {
        Log.i("Glink", "startHome");
    }

    /**
     * Unlike the Naver SDK, this never reads the file at the path, so the file need not exist.
     */
    public static void startVideoWrite(Activity activity, String path) {
        Log.i("Glink", "startVideoWrite " + path);
    }
}
