/*
 * Adapts the game-facing SDKJavaInterface calls onto the SDKImplement singleton, which does the
 * platform work. Each override first calls the empty base method, then logs and forwards its
 * arguments; SDKUserCenter, onRestart and onStart are not overridden and stay no-ops. Further
 * entry points add a Facebook share, account binding, a Naver cafe launcher, server/role
 * reporting, a logout callback and a push-service switch. These wrap the platform's callbacks into
 * small JSON strings or fixed strings before they reach the game's listener.
 */
package com.jalmezo.sdk.implement;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.FaceBookListener;
import com.facebook.FacebookExternalInterface;
import com.igaworks.liveops.IgawLiveOps;
import com.jalmezo.sdk.SDKJavaInterface;
import com.jalmezo.sdk.listener.SDKBindListener;
import com.jalmezo.sdk.listener.SDKInterfaceBindListener;
import com.jalmezo.sdk.listener.SDKInterfaceExitListener;
import com.jalmezo.sdk.listener.SDKInterfaceInitListener;
import com.jalmezo.sdk.listener.SDKInterfaceLoginListener;
import com.jalmezo.sdk.listener.SDKInterfaceLogoutListener;
import com.jalmezo.sdk.listener.SDKInterfacePayListener;
import com.jalmezo.sdk.listener.SDKInterfaceShareListener;
import com.jalmezo.sdk.listener.SDKLogoutListener;
import com.jalmezo.sdk.platform.ExternalPlatformInerface;
import com.jalmezo.sdk.utils.BaseSDKUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class SDKExternalInterface extends SDKJavaInterface {
	
	private static SDKExternalInterface mInstance = null;
	/**
	 * One instance serves every caller; it keeps no fields of its own, because all state lives in
	 * SDKImplement.
	 */
	public static SDKExternalInterface getInstance(){
		if (null == mInstance){
			mInstance = new SDKExternalInterface();
		}
		return mInstance;
	}
	@Override
	public void SDKInit(SDKInterfaceInitListener listener, Activity context, String parameter) {
		super.SDKInit(listener, context, parameter);
		BaseSDKUtils.logD("SDKInit parameter:"+parameter);
		SDKImplement.getInstance().init(context,listener);

		// init runs before onCreate, so SDKImplement already has the Activity and listener when
		// its creation step runs; the onNewIntent call after them only logs.
		SDKImplement.getInstance().onCreate(context);
		onNewIntent(context);
	}

	@Override
	public void SDKLogin(SDKInterfaceLoginListener listener, Activity context, String parameter) {
		super.SDKLogin(listener, context, parameter);
		BaseSDKUtils.logD("SDKLogin parameter:"+parameter);

		SDKImplement.getInstance().login(context, listener);
	}

	@Override
	public void SDKLogout(SDKInterfaceLogoutListener listener, Activity context, String parameter) {
		super.SDKLogout(listener, context, parameter);
		BaseSDKUtils.logD("SDKLogout parameter:"+parameter);

		SDKImplement.getInstance().logout(context,listener);
	}

	@Override
	public void SDKPay(SDKInterfacePayListener listener,
					   Activity context,
					   String serverId,
					   String gameId,
					   String userId,
					   String productId,
					   String gameCustomInfo,
					   String amount,
					   String productDes,
					   String productName,
					   String extendInfo){
		super.SDKPay(listener, context, serverId, gameId,userId, productId,gameCustomInfo, amount, productDes, productName,extendInfo);
		// The order differs from this method's parameters: userId, gameId and serverId are passed
		// in reverse, matching SDKImplement.pay's own order, so swapping them back here would mix
		// the ids up.
		SDKImplement.getInstance().pay(context, userId,gameId,serverId, productId,gameCustomInfo, amount, productDes, productName,extendInfo, listener);
	}

	@Override
	public void SDKExit(SDKInterfaceExitListener listener, Activity context, String parameter) {
		super.SDKExit(listener, context, parameter);
		BaseSDKUtils.logD("SDKExit parameter:"+parameter);
		SDKImplement.getInstance().sdkExit(context,listener);
	}

	@Override
	public void onResume(Activity context, String parameter) {
		super.onResume(context, parameter);
		BaseSDKUtils.logD("onResume"+parameter);
		// The parameter string is only logged; SDKImplement's lifecycle methods take no arguments.
		SDKImplement.getInstance().onResume();
	}

	@Override
	public void onPause(Activity context, String parameter) {
		super.onPause(context, parameter);
		BaseSDKUtils.logD("onPause"+parameter);
		SDKImplement.getInstance().onPause();
	}

	@Override
	public void onStop(Activity context, String parameter) {
		super.onStop(context, parameter);
		BaseSDKUtils.logD("onStop"+parameter);
		SDKImplement.getInstance().onStop();
	}

	@Override
	public void onNewIntent(Activity context) {
		super.onNewIntent(context);
		BaseSDKUtils.logD("onNewIntent");
	}
	
	@Override
	public void SDKEnterGameInfo(Activity context, String userInfo) {
		super.SDKEnterGameInfo(context, userInfo);

		SDKImplement.getInstance().enterGame(context,userInfo);
		BaseSDKUtils.logD("SDKEnterGameInfo:"+userInfo);
	}
	
	@Override
	public void SDKCreateRoleInfo(Activity context, String roleInfo) {
		super.SDKCreateRoleInfo(context, roleInfo);
		// Only logs the role info; nothing is forwarded to SDKImplement.
		BaseSDKUtils.logD("SDKCreateRoleInfo:"+roleInfo);
	}

	@Override
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(context, requestCode, resultCode, data);
		BaseSDKUtils.logD("onActivityResult");
		// The Activity is dropped; SDKImplement receives only the request code, result code and
		// data.
		SDKImplement.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy(Activity context) {
		super.onDestroy(context);
		BaseSDKUtils.logD("onDestroy");
		// Forwards to SDKImplement's method named onDestory.
		SDKImplement.getInstance().onDestory(context);
	}
	
	/**
	 * Facebook分享，shareType为"1"时分享链接，否则分享本地图片
	 * @param shareInfo 分享信息JSON
	 */

	public void facebookShare(final Activity context,final String shareInfo,final SDKInterfaceShareListener shareListener){
		BaseSDKUtils.logD("facebookShare shareInfo:"+shareInfo);
		// Empty or null shareInfo, or one that fails to parse, gets shareFail with an empty
		// missionid.
		if(!TextUtils.isEmpty(shareInfo)){
			try {
				final JSONObject jsonObject = new JSONObject(shareInfo);
				String shareType = jsonObject.optString("shareType");
				// optString returns "" for a missing key, so a shareInfo without shareType takes
				// the local-picture branch.
				if(shareType.equals("1")){
					FacebookExternalInterface.getInstance().facebookShareUrl(context, jsonObject.optString("shareUrl"),
							jsonObject.optString("shareImageUrl"), jsonObject.optString("shareContent"),
							jsonObject.optString("shareTitle"),new FaceBookListener() {
								// Each callback answers with {"result":...,"missionid":...} built
								// from the request, so {"shareType":"1","missionid":"m7"} that
								// succeeds yields {"result":"success","missionid":"m7"}.
								@Override
								public void onSuccess(String url) {
									JSONObject jsonCallback = new JSONObject();
									try {
										jsonCallback.put("result", "success");
										jsonCallback.put("missionid", jsonObject.optString("missionid"));
									} catch (Exception e) {
										e.printStackTrace();
									}
									shareListener.shareSuccess(jsonCallback.toString());
								}

								@Override
								public void onFail(String message) {
									JSONObject jsonCallback = new JSONObject();
									try {
										jsonCallback.put("result", "fail");
										jsonCallback.put("missionid", jsonObject.optString("missionid"));
									} catch (Exception e) {
										e.printStackTrace();
									}
									shareListener.shareFail(jsonCallback.toString());
								}

								// A cancelled share is reported to the game as a failure, the same
								// as onFail.
								@Override
								public void onCancel() {
									JSONObject jsonCallback = new JSONObject();
									try {
										jsonCallback.put("result", "fail");
										jsonCallback.put("missionid", jsonObject.optString("missionid"));
									} catch (Exception e) {
										e.printStackTrace();
									}
									shareListener.shareFail(jsonCallback.toString());
								}
							});
				}else{
					// Only localImagePath is read on this branch; the URL, title and content keys
					// are ignored.
					FacebookExternalInterface.getInstance().facebookSharePicture(context, jsonObject.optString("localImagePath"), new FaceBookListener() {
						@Override
						public void onSuccess(String url) {
							JSONObject jsonCallback = new JSONObject();
							try {
								jsonCallback.put("result", "success");
								jsonCallback.put("missionid", jsonObject.optString("missionid"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							shareListener.shareSuccess(jsonCallback.toString());
						}

						@Override
						public void onFail(String message) {
							JSONObject jsonCallback = new JSONObject();
							try {
								jsonCallback.put("result", "fail");
								jsonCallback.put("missionid", jsonObject.optString("missionid"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							shareListener.shareFail(jsonCallback.toString());
						}

						@Override
						public void onCancel() {
							JSONObject jsonCallback = new JSONObject();
							try {
								jsonCallback.put("result", "fail");
								jsonCallback.put("missionid", jsonObject.optString("missionid"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							shareListener.shareFail(jsonCallback.toString());
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Reached by a JSON parse error or an exception thrown synchronously while
				// starting the share; since the request could not be read, missionid is sent
				// empty.
				shareListener.shareFail("{\"result\":\"fail\",\"missionid\":\"\"}");
			}
		} else {
			shareListener.shareFail("{\"result\":\"fail\",\"missionid\":\"\"}");
		}
	}


	/**
	 * 帐号绑定
	 */
	public void SDKBindAccount(Activity context, int type, final SDKInterfaceBindListener listener){
		// The platform's code and message are not passed on: success maps to
		// {"result":1,"message":"success"} and failure to {"result":-1,"message":"fail"}.
		ExternalPlatformInerface.getInstance().bindThirdAccount(context,type, new SDKBindListener() {
			@Override
			public void onSuccess(int code,String msg){
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("result",1);
					jsonObject.put("message","success");
					listener.onFinish(jsonObject.toString());
				} catch (Exception e) {
					// If building the JSON throws, the exception is only printed and the listener
					// is never called.
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int code,String msg){
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("result",-1);
					jsonObject.put("message","fail");
					listener.onFinish(jsonObject.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 打开游戏对应的Naver cafe
	 * @param context
	 */
	public void startNaverCafe(Activity context) {
		BaseSDKUtils.logD("startNaverCafe");
		SDKImplement.getInstance().startNaverCafe(context);
	}

	/**
	 * 提交服务器与角色信息
	 * @param context
	 */
	public void Service(Activity context,String serverId,String serverName,String roleId,String roleName){
		BaseSDKUtils.logD("serverId:"+serverId);
		BaseSDKUtils.logD("serverName:"+serverName);
		BaseSDKUtils.logD("roleId:"+roleId);
		BaseSDKUtils.logD("roleName:"+roleName);
		SDKImplement.getInstance().Service(context,serverId,serverName,roleId,roleName);

	}


	/**
	 * 设置退出登陆回调
	 * @param sdkInterfaceLogoutListener
	 */
	public void SetSDKLgout(final SDKInterfaceLogoutListener sdkInterfaceLogoutListener){
		// Registers a listener on the platform; each later logout outcome reaches the game as the
		// fixed string "success" or "fail", with the platform's code and message dropped.
		ExternalPlatformInerface.getInstance().setLogoutListener(new SDKLogoutListener() {
			@Override
			public void onSuccess(int code, String msg) {
				sdkInterfaceLogoutListener.logoutSuccess("success");
			}

			@Override
			public void onFail(int code, String msg) {
				sdkInterfaceLogoutListener.logoutFail("fail");
			}
		});
	}

	/**
	 * 推送服务设置
	 * @param isOpen
     */
	public void pushOperation(String isOpen){
		BaseSDKUtils.logD("pushOperation isOpen:"+isOpen);
		// Only the exact string "false" disables the service; anything else, such as "False" or
		// "0", enables it, and a null isOpen throws NullPointerException. The Activity comes from
		// UnityPlayer.currentActivity rather than from a parameter.
		if(isOpen.equals("false")){
			IgawLiveOps.enableService(UnityPlayer.currentActivity,false);
		}else{
			IgawLiveOps.enableService(UnityPlayer.currentActivity,true);
		}
	}
}
