/*
 * A singleton that passes a game's init, login, logout, payment and lifecycle calls to the
 * external platform, Google Pay, Naver cafe, Igaw and AppsFlyer SDKs. Most of the callbacks it
 * forwards to the game's listeners are small JSON strings holding "result" and "message". In this
 * class Google Pay is set up only in the platform init success callback, so init must finish
 * before pay. A login success saves userId from the login JSON, and Service later puts it in the
 * support page URL. onCreate sets up Facebook and AppsFlyer, and onResume and onPause manage Igaw
 * sessions on the activity saved by init or onCreate.
 */
package com.jalmezo.sdk.implement;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.obnotix.sdk.AppCollapse;
import com.facebook.FacebookExternalInterface;
import com.igaworks.IgawCommon;
import com.igaworks.liveops.IgawLiveOps;
import com.naver.glink.android.sdk.Glink;
import com.jalmezo.pay.implement.GooglePay;
import com.jalmezo.pay.implement.GooglePayListener;
import com.jalmezo.sdk.listener.SDKInitListener;
import com.jalmezo.sdk.listener.SDKInterfaceExitListener;
import com.jalmezo.sdk.listener.SDKInterfaceInitListener;
import com.jalmezo.sdk.listener.SDKInterfaceLoginListener;
import com.jalmezo.sdk.listener.SDKInterfaceLogoutListener;
import com.jalmezo.sdk.listener.SDKInterfacePayListener;
import com.jalmezo.sdk.listener.SDKLoginListener;
import com.jalmezo.sdk.listener.SDKLogoutListener;
import com.jalmezo.sdk.platform.ExternalPlatformInerface;
import com.jalmezo.sdk.utils.BaseSDKHttpRequset;
import com.jalmezo.sdk.utils.BaseSDKUtils;
import com.jalmezo.sdk.utils.PermissionUtils;
import com.jalmezo.sdk.utils.SDKUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKImplement
{
	/**
	 * Created on the first getInstance call and reused after that; every public entry point
	 * reaches the SDKs through this one object.
	 */
	private static SDKImplement mImplement = null;
	/**
	 * Set by init and onCreate and read by onResume; it stays null until one of them has run.
	 */
	private Activity mActivity = null;
	/**
	 * Starts empty and changes only on a login success; optString gives "" when the login JSON has
	 * no "userId" key.
	 */
	private String userId = "";

	public static SDKImplement getInstance()
	{
		if (mImplement == null)
		{
			mImplement = new SDKImplement();
		}
		return mImplement;
	}

	/**
	 * The activity is saved at once, but all SDK setup runs later on the UI thread in a fixed
	 * order: Naver, Igaw, device activation, then the platform init with the App_Id meta value.
	 */
	public void init(final Activity activity, final SDKInterfaceInitListener listener)
	{
		mActivity = activity;
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// 네이버 SDK 설정
				initNaverSDK(activity);

				// igaw TouchR설정
				initIgawLiveOps(activity);

				//디바이스 액티베이션
				BaseSDKHttpRequset.device_activation(activity);

				//获取APP ID
				String AppId = BaseSDKUtils.getMetaParam(activity, "App_Id");

				ExternalPlatformInerface.getInstance().init(activity, AppId,
						new SDKInitListener()
						{
							@Override
							public void onSuccess(int code, String initinfo) {

								// The game gets {"result":1,"message":"success"} before Google Pay
								// is set up, and one catch covers both steps, so if initSuccess
								// throws, Google Pay is never set up.
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("result", 1);
									jsonObject.put("message", "success");
									listener.initSuccess(jsonObject.toString());

									//初始化google支付
									GooglePay.getInstance().init(activity);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFail(int code, String initinfo) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("result", -1);
									jsonObject.put("message", "fail");
									listener.initFail(jsonObject.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// A logout started by the platform, not by the game, reaches the game
							// as switchAccount(1, success JSON), not through any logout listener.
							@Override
							public void onLogoutFinish(int code, String logoutinfo) {
								try
								{
									JSONObject jsonObject = new JSONObject();
									jsonObject.put("result", 1);
									jsonObject.put("message", "success");
									listener.switchAccount(1, jsonObject.toString());

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

				// Crash
				try {
					AppCollapse.getInstance().appCollapseInit(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void login(final Activity activity,
					  final SDKInterfaceLoginListener loginListener)
	{
		// The permission request is issued as soon as the platform login starts, not after its
		// result.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ExternalPlatformInerface.getInstance().login(activity,
						new SDKLoginListener()
						{
							@Override
							public void onSuccess(int code, String logininfo) {

								try
								{
									// logininfo must be a JSON object; if parsing fails, the
									// exception is swallowed and userId keeps its previous value.
									JSONObject jsonObject = new JSONObject(logininfo);
									SDKImplement.this.userId = jsonObject.optString("userId");
								} catch (Exception e) {
									e.getStackTrace();
								}

								// userId is updated first, so a Service call made inside the
								// game's loginSuccess sends the new id.
								loginListener.loginSuccess(logininfo);
								BaseSDKUtils.logD("onSuccess code:" + code + ";logininfo:"
										+ logininfo);

								// The AppsFlyer login event is sent only after the game's
								// loginSuccess has returned.
								appflyerTrackEventLogin(activity);
							}

							@Override
							public void onFail(int code, String logininfo) {
								loginListener.loginFail(logininfo);
							}
						});
				PermissionUtils.requestPermission(activity);
			}
		});
	}

	/**
	 * Every call opens the Naver cafe home before sending the enter-game record with the caller's
	 * parameter string.
	 */
	public void enterGame(final Activity activity, final String parameter) {
		startNaverCafe(activity);
		BaseSDKHttpRequset.enterGameRecord(activity, parameter);
	}


	public void logout(final Activity activity,
			final SDKInterfaceLogoutListener logoutListener) {
		// Both platform outcomes are turned into fixed JSON; the platform's own code and
		// logoutinfo are not passed on.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ExternalPlatformInerface.getInstance().logout(activity,
						new SDKLogoutListener() {
							@Override
							public void onSuccess(int code, String logoutinfo) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("result", 1);
									jsonObject.put("message", "success");
									logoutListener.logoutSuccess(jsonObject
											.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFail(int code, String logoutinfo) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("result", -1);
									jsonObject.put("message", "fail");
									logoutListener.logoutFail(jsonObject
											.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
	}

	/**
	 * The userId parameter hides the field, so the id the caller passes, not the one saved at
	 * login, goes to Google Pay.
	 */
	public void pay(final Activity activity, final String userId, final String gameId, final String serverId, final String productId,
			final String gameCustomInfo, final String amount, final String sdkProductDes, final String sdkProductName,
			final String ext, final SDKInterfacePayListener sdkPayListener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKUtils.SDKLog(" sdkImplement sdk pay");
				// The amount is passed in both price positions, and all of the caller's strings go
				// through unchanged.
				GooglePay.getInstance().pay(activity, productId, gameId, userId,
						serverId, amount, amount, gameCustomInfo,
						new GooglePayListener() {
							@Override
							public void onSuccess(String msg) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("result", 1);
									jsonObject.put("message", "success");
									sdkPayListener.paySuccess(jsonObject
											.toString());

									// The purchase event is logged only if paySuccess returns
									// without throwing, because both share one try.
									appflyerTrackEventPay(activity, amount, sdkProductName, productId);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// The numeric failure code is dropped; the game sees only result -1.
							@Override
							public void onFailed(int code) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("result", -1);
									jsonObject.put("message", "fail");
									sdkPayListener
											.payFail(jsonObject.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// A cancel gives the game the same {"result":-1,"message":"fail"} as a
							// failure, so the two can't be told apart.
							@Override
							public void onCancel(String msg) {

								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("result", -1);
									jsonObject.put("message", "fail");
									sdkPayListener
											.payFail(jsonObject.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
	}

	/**
	 * Revenue is sent as the raw amount string, the currency is always KRW, and the description is
	 * the CHANNEL meta value.
	 */
	private void appflyerTrackEventPay(Activity activity, String amount, String product, String productId)
	{
		try
		{
			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put("af_revenue", amount);
			eventValue.put("af_content_type", product);
			eventValue.put("af_content_id", productId);
			eventValue.put("af_currency", "KRW");
			eventValue.put("af_description", BaseSDKUtils.getMetaParam(activity, "CHANNEL"));

			AppsFlyerLib.getInstance().trackEvent(activity, "af_purchase", eventValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void appflyerTrackEventLogin(Activity activity) {
		try {
			Map<String, Object> eventValue = new HashMap<>();
			// The login event carries an empty value map.
			AppsFlyerLib.getInstance().trackEvent(activity, "af_login", eventValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Facebook is set up before AppsFlyer; the same dev key from meta data is used for both init
	 * and startTracking.
	 */
	public void onCreate(Activity activity)
	{
		try
		{
			this.mActivity = activity;

			FacebookExternalInterface.getInstance().facebookInit(activity);
			FacebookExternalInterface.getInstance().onCreate(activity);

			String appsFlyerDevKey = BaseSDKUtils.getMetaParam(activity, "AppsFlyer_Dev_Key");

			// The conversion and attribution callbacks are empty, so that data is ignored.
			AppsFlyerLib.getInstance().init(appsFlyerDevKey, new AppsFlyerConversionListener()
			{
				public void onInstallConversionDataLoaded(Map<String, String> conversionData) {}
				public void onInstallConversionFailure(String errorMessage) {}
				public void onAppOpenAttribution(Map<String, String> attributionData) {}
				public void onAttributionFailure(String errorMessage) {}
			});
			// The same device id is given to AppsFlyer as both the IMEI and the Android id.
			AppsFlyerLib.getInstance().setImeiData(SDKUtils.getDeviceID(activity));
			AppsFlyerLib.getInstance().setAndroidIdData(SDKUtils.getDeviceID(activity));
			AppsFlyerLib.getInstance().startTracking(activity.getApplication(), appsFlyerDevKey);

		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public void onResume()
	{
		// This uses the saved activity, so init or onCreate must have run first.
		IgawLiveOps.resume(this.mActivity);
		IgawCommon.startSession(this.mActivity);
	}

	public void onPause()
	{
		// Ends the Igaw session that onResume started.
		IgawCommon.endSession();
	}

	public void onStop()
	{

	}

	// 游戏销毁处理
	public void onDestory(final Activity activity)
	{
		// Releases only the external platform; the other SDKs get no teardown here.
		ExternalPlatformInerface.getInstance().sdkRelease(activity);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result goes to both the platform and Google Pay, with no filtering by request code
		// here.
		ExternalPlatformInerface.getInstance().onActivityResult(requestCode, resultCode, data);
		// google 结果
		GooglePay.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	// exit game...
	public void sdkExit(final Activity activity,
			final SDKInterfaceExitListener listener) {
		// Exit reports success at once, with no prompt or release; a null listener makes the call
		// do nothing.
		if (listener != null) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("result", 1);
				jsonObject.put("message", "success");
				listener.exitSuccess(jsonObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void startNaverCafe(final Activity activity)
	{
		Glink.startHome(activity);
	}


	/////////////////////////////////////////////////////////////////////////////////////
	// 初始化igaw TouchR
	/////////////////////////////////////////////////////////////////////////////////////
	public void initIgawLiveOps(final Activity activity)
	{
		//设置session跟踪
		IgawCommon.autoSessionTracking(activity.getApplication());
		// Igaw identifies the user by device id, not by the login userId.
		IgawCommon.setUserId(activity.getApplicationContext(), SDKUtils.getDeviceID(activity));
		IgawLiveOps.initialize(activity);
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// 初始化naver sdk
	/////////////////////////////////////////////////////////////////////////////////////
	public void initNaverSDK(final Activity activity)
	{
		// NaverCafeId must be a numeric meta value, or Integer.parseInt throws. That escapes the
		// init runnable and stops the Igaw, activation and platform steps that follow.
		int cafeId = Integer.parseInt(BaseSDKUtils.getMetaParam(activity, "NaverCafeId"));
		String clientId = BaseSDKUtils.getMetaParam(activity, "NaverClientId");
		String clientSecret = BaseSDKUtils.getMetaParam(activity, "NaverClientSecret");

		SDKUtils.SDKLog("initnaverSDK cafeId:"+cafeId);
		SDKUtils.SDKLog("initnaverSDK clientId:"+clientId);

		// Glink is set up first, then video recording and screenshots are turned on and its
		// listeners are registered.
		Glink.init(activity, clientId, clientSecret, cafeId);

		Glink.setUseVideoRecord(activity, true);

		Glink.setUseScreenshot(activity, true);
		// Of the listeners registered below, only record-finish does anything; the rest are empty.
		Glink.setOnSdkStartedListener(new Glink.OnSdkStartedListener()
		{
			public void onSdkStarted() {}
		});
		Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener()
		{
			public void onSdkStopped() {}
		});
		Glink.setOnClickAppSchemeBannerListener(new Glink.OnClickAppSchemeBannerListener()
		{
			public void onClickAppSchemeBanner(String link) {}
		});
		Glink.setOnJoinedListener(new Glink.OnJoinedListener()
		{
			public void onJoined() {}
		});
		Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener()
		{
			public void onPostedArticle(int menuId, int imageCount, int videoCount) {}
		});
		Glink.setOnPostedCommentListener(new Glink.OnPostedCommentListener()
		{
			public void onPostedComment(int articleId) {}
		});
		Glink.setOnVotedListener(new Glink.OnVotedListener()
		{
			public void onVoted(int articleId) {}
		});
		Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener()
		{
			public void onScreenshotClick() {}
		});
		Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener()
		{
			public void onRecordFinished(String path)
			{
				// A finished recording opens a Naver cafe post for the recorded file path.
				Glink.startVideoWrite(activity, path);
			}
		});
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// 1:1 고객센터 페이지 OPEN
	/////////////////////////////////////////////////////////////////////////////////////
	public void Service(final Activity activity, String serverId, String serverName, String roleId, String roleName) {

		// The query is appended straight after the HTTP_SERVICE property, so that value must
		// already end with "?" or "&". Only serverName and roleName are encoded; for example,
		// "Server 1" becomes "Server%201". userId is empty if no login has succeeded.
		String url = BaseSDKUtils.getPropertiesParameter(activity, "HTTP_SERVICE")
										+ "userId=" + userId
										+ "&serverId=" + serverId
										+ "&serverName=" + Uri.encode(serverName)
										+ "&roleId=" + roleId
										+ "&roleName=" + Uri.encode(roleName)
										+ "&deviceId=" + BaseSDKUtils.getDeviceID(activity)
										+ "&osVersion=" + Build.VERSION.RELEASE
										+ "&osType=android"
										+ "&gameId=" + BaseSDKUtils.getMetaParam(activity, "App_Id");

		// A plain VIEW intent opens the page in whatever app handles the URL; startActivity throws
		// ActivityNotFoundException if none can.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		activity.startActivity(intent);
	}
}
