/*
 * Shows and hides a single shared spinner dialog with an optional message, building its views in
 * code rather than from a layout. Both show and dismiss are posted to the main looper, so they can
 * be called from any thread and run in the order they were posted. The dialog lives in the
 * singleton until DismissDialog clears it, and the next show then builds a new one.
 */
package com.jalmezo.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SDKProgressDialog {

	/**
	 * The dialog built by the first show. Later shows reuse it until dismissal sets this back to
	 * null, so a second show with a different message or context keeps the first one's text.
	 */
	private AlertDialog dialog_ProgressBar = null;
	
	
	private static SDKProgressDialog mInstance = null;
	/**
	 * The instance is created lazily on the first call, with no locking.
	 */
	public static SDKProgressDialog getInstance(){
		if(mInstance == null){
			mInstance = new SDKProgressDialog();
		}
		
		return mInstance;
	}
	
	public void ShowProgressDialog(final Context activity, final String message) {
		// Views may only be created and shown on the UI thread, so the work is posted there
		// instead of running on the caller's thread.
		Handler myHandler = new Handler(Looper.getMainLooper());

		myHandler.post(new Runnable() {
			public void run() {
				if (dialog_ProgressBar == null) {
					LinearLayout linearLayout = new LinearLayout(activity);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					linearLayout.setGravity(Gravity.CENTER_VERTICAL);
					linearLayout
							.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));

					ProgressBar loading_ProgressBar = new ProgressBar(
							activity);
					loading_ProgressBar
							.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					loading_ProgressBar.setPadding(10, 10, 10, 10);

					linearLayout.addView(loading_ProgressBar);
					if (message != null) {
						TextView textView = new TextView(activity);
						textView.setText(message);
						linearLayout.addView(textView);
					}
					dialog_ProgressBar = new AlertDialog.Builder(activity)
							.create();
					dialog_ProgressBar.setView(linearLayout);
					// With this off, the back key does not close the dialog, so DismissDialog is
					// the only way it goes away.
					dialog_ProgressBar.setCancelable(false);

				}
				if (!dialog_ProgressBar.isShowing()
						|| dialog_ProgressBar.getWindow().isActive()) {
					dialog_ProgressBar.show();
				}
			}
		});
	}

	// Posted like the showing, so it runs after a showing that is still waiting.
	public void DismissDialog() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (dialog_ProgressBar != null) {
					if (dialog_ProgressBar.isShowing()
							|| dialog_ProgressBar.getWindow().isActive()) {
						dialog_ProgressBar.dismiss();
					}
					// The field is cleared even when the dialog was not showing, so the next show
					// builds a fresh dialog bound to the context it is given.
					dialog_ProgressBar = null;
				}
			}
		});
	}
	
}
