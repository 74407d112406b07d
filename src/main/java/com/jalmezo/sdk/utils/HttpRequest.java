package com.jalmezo.sdk.utils;

import android.app.Activity;

import com.jalmezo.sdk.listener.BaseListener;

import org.xutils.guanghu.common.Callback;
import org.xutils.guanghu.ex.HttpException;
import org.xutils.guanghu.http.RequestParams;
import org.xutils.guanghu.x;

/**
 * Requests to the platform server (HTTP_URL). The progress dialog shows while one waits. A
 * response the server sends with a success status goes to onSuccess with its body; a refusal
 * (an error status) goes to onFail with the status and body, a network failure with
 * SDKConstant.UN_NetWork and an empty body.
 */
public class HttpRequest {

	public static void sdkGetHistoryAccount(Activity context, BaseListener listener) {
		post(context, params(context, "history"), listener);
	}

	public static void sdkLogin(Activity context, BaseListener listener, String userName, String password) {
		post(context, accountParams(context, "login", userName, password), listener);
	}

	public static void sdkGetRegisterAccount(Activity context, BaseListener listener) {
		post(context, params(context, "registerAccount"), listener);
	}

	public static void sdkRegister(Activity context, BaseListener listener, String userName, String password) {
		post(context, accountParams(context, "register", userName, password), listener);
	}

	/**
	 * The passport linked to a Facebook or Google account; the server makes one on first use.
	 */
	public static void sdkThirdLogin(Activity context, BaseListener listener, String platform, String thirdId, String token) {
		post(context, thirdParams(context, "thirdLogin", platform, thirdId, token), listener);
	}

	/**
	 * Links a Facebook or Google account to the passport.
	 */
	public static void sdkBind(Activity context, BaseListener listener, String passportName, String platform, String thirdId, String token) {
		RequestParams params = thirdParams(context, "bind", platform, thirdId, token);
		params.addBodyParameter("passportName", passportName);
		post(context, params, listener);
	}

	/**
	 * Checks a Google Play purchase against the order and records it.
	 */
	public static void sdkPayVerify(Activity context, BaseListener listener, String userId, String gameId, String serverId,
									String productId, String amount, String gameCustomInfo, String purchaseData, String signature) {
		RequestParams params = params(context, "payVerify");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("gameId", gameId);
		params.addBodyParameter("serverId", serverId);
		params.addBodyParameter("productId", productId);
		params.addBodyParameter("amount", amount);
		params.addBodyParameter("gameCustomInfo", gameCustomInfo);
		params.addBodyParameter("purchaseData", purchaseData);
		params.addBodyParameter("signature", signature);
		post(context, params, listener);
	}

	private static RequestParams accountParams(Activity context, String action, String userName, String password) {
		RequestParams params = params(context, action);
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("password", password);
		return params;
	}

	private static RequestParams thirdParams(Activity context, String action, String platform, String thirdId, String token) {
		RequestParams params = params(context, action);
		params.addBodyParameter("platform", platform);
		params.addBodyParameter("thirdId", thirdId);
		params.addBodyParameter("token", token);
		return params;
	}

	private static RequestParams params(Activity context, String action) {
		RequestParams params = new RequestParams(SDKConstant.getUrl(context) + action);
		params.addBodyParameter("appId", SDKConstant.AppId);
		params.addBodyParameter("deviceId", SDKUtils.getDeviceID(context));
		return params;
	}

	private static void post(Activity context, RequestParams params, final BaseListener listener) {
		SDKProgressDialog.getInstance().ShowProgressDialog(context, null);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				listener.onSuccess(1, result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				SDKUtils.SDKLog("http error:" + ex);
				if (ex instanceof HttpException) {
					listener.onFail(((HttpException) ex).getCode(), ((HttpException) ex).getResult());
				} else {
					listener.onFail(SDKConstant.UN_NetWork, "");
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
				SDKProgressDialog.getInstance().DismissDialog();
			}
		});
	}
}
