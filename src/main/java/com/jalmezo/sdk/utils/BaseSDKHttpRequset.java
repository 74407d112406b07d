/*
 * Builds each state record as a POST to the state URL plus the record name. Every record carries
 * the manifest's App_Id and the device id. device_activation adds OS type, version and model.
 * enterGameRecord adds the current passport name and the game's info.
 */
package com.jalmezo.sdk.utils;

import android.app.Activity;
import android.os.Build;

import com.jalmezo.sdk.platform.ExternalPlatformInerface;

import org.xutils.guanghu.common.Callback;
import org.xutils.guanghu.http.RequestParams;
import org.xutils.guanghu.x;

/**
 * Records sent to the HTTP_STATE server. They run in the background: the outcome is only logged.
 */
public class BaseSDKHttpRequset {

	public static void device_activation(Activity activity) {
		RequestParams params = stateParams(activity, "activation");
		params.addBodyParameter("osType", "android");
		params.addBodyParameter("osVersion", Build.VERSION.RELEASE);
		params.addBodyParameter("model", Build.MODEL);
		post(params);
	}

	public static void enterGameRecord(Activity activity, String gameInfo) {
		RequestParams params = stateParams(activity, "enterGame");
		// passportName is read at the moment the record is built.
		params.addBodyParameter("userId", ExternalPlatformInerface.passportName);
		params.addBodyParameter("gameInfo", gameInfo);
		post(params);
	}

	private static RequestParams stateParams(Activity activity, String record) {
		// The record name is joined to the state URL with no separator added, so activation
		// follows the base directly.
		RequestParams params = new RequestParams(SDKConstant.getStateUrl(activity) + record);
		params.addBodyParameter("appId", BaseSDKUtils.getMetaParam(activity, "App_Id"));
		params.addBodyParameter("deviceId", SDKUtils.getDeviceID(activity));
		return params;
	}

	/**
	 * params is final so that both callbacks can log its URI.
	 */
	private static void post(final RequestParams params) {
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				SDKUtils.SDKLog(params.getUri() + " success:" + result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				SDKUtils.SDKLog(params.getUri() + " error:" + ex);
			}

			// Cancel and finish do nothing, since no dialog is shown and no caller waits.
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
