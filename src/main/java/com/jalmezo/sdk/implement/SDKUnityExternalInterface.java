/*
 * Bridges calls from a Unity game to the Jalmezo SDK and sends each result back to the Unity
 * object and method names given in the call. Most SDK* methods log their arguments, call the
 * SDKImplement singleton with UnityPlayer.currentActivity, and pass an anonymous listener whose
 * callbacks hand the SDK message to onDealFinish with the captured names. Facebook sharing instead
 * builds a small JSON reply of missionid and result and sends it directly with
 * UnityPlayer.UnitySendMessage. Account binding and the logout listener go to
 * ExternalPlatformInerface rather than SDKImplement. Lifecycle hooks run the superclass first and
 * then forward to SDKImplement.
 */
package com.jalmezo.sdk.implement;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.FaceBookListener;
import com.facebook.FacebookExternalInterface;
import com.igaworks.liveops.IgawLiveOps;
import com.jalmezo.sdk.SDKUnityInterface;
import com.jalmezo.sdk.listener.SDKBindListener;
import com.jalmezo.sdk.listener.SDKInterfaceExitListener;
import com.jalmezo.sdk.listener.SDKInterfaceInitListener;
import com.jalmezo.sdk.listener.SDKInterfaceLoginListener;
import com.jalmezo.sdk.listener.SDKInterfaceLogoutListener;
import com.jalmezo.sdk.listener.SDKInterfacePayListener;
import com.jalmezo.sdk.listener.SDKLogoutListener;
import com.jalmezo.sdk.platform.ExternalPlatformInerface;
import com.jalmezo.sdk.utils.BaseSDKUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUnityExternalInterface extends SDKUnityInterface{
    @Override
    public void SDKInit(final String object, final String method, final String parameter) {
        super.SDKInit(object, method, parameter);
        BaseSDKUtils.logD("SDKInit"+" object:"+object +";method:"+method+";parameter:"+parameter);
        // Success and failure both pass the SDK's message unchanged to the same Unity method, so
        // the receiver can only tell them apart by the message text.
        SDKImplement.getInstance().init(UnityPlayer.currentActivity,
                new SDKInterfaceInitListener() {
                    @Override
                    public void initSuccess(String msg) {
                        onDealFinish(object, method, msg);
                    }

                    @Override
                    public void initFail(String msg) {
                        onDealFinish(object, method, msg);
                    }

                    // Account switch events are not passed on to Unity from this listener.
                    @Override
                    public void switchAccount(int retFlag, String msg) {
                    }
                });
        // As SDKExternalInterface.SDKInit does, this also sets up Facebook and AppsFlyer.
        SDKImplement.getInstance().onCreate(UnityPlayer.currentActivity);
    }

    @Override
    public void SDKLogin(final String object, final String method, final String parameter) {
        super.SDKLogin(object, method, parameter);
        BaseSDKUtils.logD("SDKLogin"+" object:"+object+";method:"+method+";parameter:"+parameter);
        // As with init, the raw login message goes back unchanged whether login succeeded or
        // failed.
        SDKImplement.getInstance().login(UnityPlayer.currentActivity,
                new SDKInterfaceLoginListener() {
                    @Override
                    public void loginSuccess(String msg) {
                        onDealFinish(object, method, msg);
                    }

                    @Override
                    public void loginFail(String msg) {
                        onDealFinish(object, method, msg);
                    }
                });
    }

    @Override
    public void SDKLogout(final String object, final String method, final String parameter) {
        super.SDKLogout(object, method, parameter);
        BaseSDKUtils.logD("SDKLogout"+" object:"+object+";method:"+method+";parameter:"+parameter);
        // Each call builds a fresh listener bound to its own object and method, so every request
        // answers the receiver that made it.
        SDKImplement.getInstance().logout(UnityPlayer.currentActivity,
                new SDKInterfaceLogoutListener() {
                    @Override
                    public void logoutSuccess(String msg) {
                        onDealFinish(object, method, msg);
                    }

                    @Override
                    public void logoutFail(String msg) {
                        onDealFinish(object, method, msg);
                    }
                });
    }

    @Override
    public void SDKPay(final String object, final String method,
                       String serverId, String gameId, String userId, String productId,
                       String gameCustomInfo, String amount, String sdkProductDes, String sdkProductName, String ext) {
        super.SDKPay(object, method, serverId, gameId, userId, productId, gameCustomInfo, amount, sdkProductDes, sdkProductName, ext);
        // Each argument is logged on its own line next to the receiver names, so a payment can be
        // traced field by field.
        BaseSDKUtils.logD("SDKPay"+" object:"+object+";method:"+method+";serverId:"+serverId);
        BaseSDKUtils.logD("SDKPay"+" object:"+object+";method:"+method+";gameId:"+gameId);
        BaseSDKUtils.logD("SDKPay"+" object:"+object+";method:"+method+";userId:"+userId);
        BaseSDKUtils.logD("SDKPay"+" object:"+object+";method:"+method+";productId:"+productId);
        BaseSDKUtils.logD("SDKPay"+" object:"+object+";method:"+method+";gameCustomInfo:"+gameCustomInfo);
        BaseSDKUtils.logD("SDKPay"+" object:"+object+";method:"+method+";amount:"+amount);
        BaseSDKUtils.logD("SDKPay"+" object:"+object+";method:"+method+";sdkProductDes:"+sdkProductDes);
        BaseSDKUtils.logD("SDKPay"+" object:"+object+";method:"+method+";sdkProductName:"+sdkProductName);
        BaseSDKUtils.logD("SDKPay"+" object:"+object+";method:"+method+";ext:"+ext);
        // SDKImplement.pay takes userId, gameId and serverId in that order, the reverse of how
        // Unity passes them here, so these arguments must stay in step with pay's signature.
        SDKImplement.getInstance().pay(UnityPlayer.currentActivity, userId, gameId, serverId,
                productId, gameCustomInfo, amount,
                sdkProductDes, sdkProductName, ext,
                new SDKInterfacePayListener() {
                    @Override
                    public void paySuccess(String msg) {
                        onDealFinish(object, method, msg);
                    }

                    @Override
                    public void payFail(String msg) {
                        onDealFinish(object, method, msg);
                    }
                });
    }

    @Override
    public void SDKExit(final String object, final String method, final String parameter) {
        super.SDKExit(object, method, parameter);
        BaseSDKUtils.logD("SDKExit"+" object:"+object+";method:"+method+";parameter:"+parameter);
        // Only a successful exit is reported back; exitFail sends nothing, so Unity gets no reply
        // when the exit fails.
        SDKImplement.getInstance().sdkExit(UnityPlayer.currentActivity,
                new SDKInterfaceExitListener() {
                    @Override
                    public void exitSuccess(String result) {
                        onDealFinish(object, method, result);
                    }

                    @Override
                    public void exitFail(String result) {
                    }
                });
    }

    @Override
    public void SDKEnterGameInfo(String userInfo) {
        super.SDKEnterGameInfo(userInfo);
        BaseSDKUtils.logD("SDKEnterGameInfo"+":"+userInfo);
        // The userInfo string is forwarded as it arrived, without being parsed here.
        SDKImplement.getInstance().enterGame(UnityPlayer.currentActivity, userInfo);
    }

    @Override
    public void SDKCreateRoleInfo(String roleInfo) {
        super.SDKCreateRoleInfo(roleInfo);
        // Apart from the superclass call, role creation is only logged; nothing is passed to
        // SDKImplement.
        BaseSDKUtils.logD("SDKCreateRoleInfo"+":"+roleInfo);
    }

    // The lifecycle is handed on as SDKExternalInterface does, so Igaw sessions run and activity
    // results reach Facebook, Google sign-in and Google Pay.
    @Override
    public void onResume() {
        super.onResume();
        SDKImplement.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        SDKImplement.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        SDKImplement.getInstance().onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKImplement.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SDK teardown method, named onDestory, needs the current activity, unlike the other
        // forwarded lifecycle hooks.
        SDKImplement.getInstance().onDestory(UnityPlayer.currentActivity);
    }

    //facebook.share.start
    public void facebookShare(final String object, final String method, String shareInfo) {
        // A null or empty shareInfo, or one that fails to parse, is answered with result "fail"
        // and an empty missionid.
        BaseSDKUtils.logD("facebookShare"+" shareInfo:"+shareInfo+":"+object+":"+method);
        // The activity is read once, so both share branches use the same one.
        final Activity currentActivity = UnityPlayer.currentActivity;
        if (!TextUtils.isEmpty(shareInfo)) {
            try {
                final JSONObject jsonShareObj = new JSONObject(shareInfo);
                // Only shareType "1" gives a link share; any other value, including a missing key
                // (optString returns ""), falls to the picture share below. For example
                // {"shareType":"2","localImagePath":"/a.png","missionid":"7"} takes the picture
                // path.
                if (jsonShareObj.optString("shareType").equals("1")) {
                    // The link share takes the URL, image URL, content and title fields, each read
                    // with optString, so an absent field is passed as "".
                    FacebookExternalInterface.getInstance().facebookShareUrl(currentActivity, jsonShareObj.optString("shareUrl"),
                            jsonShareObj.optString("shareImageUrl"), jsonShareObj.optString("shareContent"), jsonShareObj.optString("shareTitle"), new FaceBookListener() {
                                @Override
                                public void onSuccess(String msg) {
                                    try {
                                        JSONObject json = new JSONObject();
                                        // The missionid from the request is echoed back so Unity
                                        // can match the reply to the share it started; e.g.
                                        // missionid "7" with success sends
                                        // {"missionid":"7","result":"success"}.
                                        json.put("missionid", jsonShareObj.optString("missionid"));
                                        json.put("result", "success");
                                        UnityPlayer.UnitySendMessage(object, method, json.toString());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("missionid", jsonShareObj.optString("missionid"));
                                        json.put("result", "fail");
                                        UnityPlayer.UnitySendMessage(object, method, json.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // A cancelled share is reported to Unity as "fail", the same
                                    // as an error.
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("missionid", jsonShareObj.optString("missionid"));
                                        json.put("result", "fail");
                                        UnityPlayer.UnitySendMessage(object, method, json.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                } else {
                    // The picture share uses only localImagePath from the request; the URL, title
                    // and content fields are ignored on this path.
                    FacebookExternalInterface.getInstance().facebookSharePicture(currentActivity, jsonShareObj.optString("localImagePath"), new FaceBookListener() {
                        @Override
                        public void onSuccess(String msg) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("missionid", jsonShareObj.optString("missionid"));
                                json.put("result", "success");
                                UnityPlayer.UnitySendMessage(object, method, json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("missionid", jsonShareObj.optString("missionid"));
                                json.put("result", "fail");
                                UnityPlayer.UnitySendMessage(object, method, json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("missionid", jsonShareObj.optString("missionid"));
                                json.put("result", "fail");
                                UnityPlayer.UnitySendMessage(object, method, json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when shareInfo is not valid JSON, or when either share call throws
                // before returning; no missionid is echoed because it may not have been parsed.
                UnityPlayer.UnitySendMessage(object, method, "{\"missionid\":\"\",\"result\":\"fail\"}");
            }
        } else {
            UnityPlayer.UnitySendMessage(object, method, "{\"missionid\":\"\",\"result\":\"fail\"}");
        }

    }

    //facebook.share.end
    @Override
    public void SetSDKLogout(final String object, final String method) {
        super.SetSDKLogout(object, method);
        BaseSDKUtils.logD("SetSDKLogout"+" object:"+object+";method:"+method);
        // Stores the listener in ExternalPlatformInerface's static logoutListener, replacing any
        // listener already there; a later ExternalPlatformInerface.logout call replaces it again
        // with its own.
        ExternalPlatformInerface.getInstance().setLogoutListener(new SDKLogoutListener() {
            @Override
            public void onSuccess(final int code, final String msg) {
                final JSONObject json = new JSONObject();
                try {
                    // The reply is fixed at result 1 and message "success"; the code and msg the
                    // SDK passes in are not sent to Unity.
                    json.put("result", 1);
                    json.put("message", "success");
                    onDealFinish(object, method, json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Logout failures are not reported to Unity.
            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    //bind.account.start
    public void SDKBindAccount(final String object, final String method, String type) {
        int accountType = 0;
        // "1" maps to 1 and "2" to 2; every other string maps to 0. A null type throws
        // NullPointerException at this equals call.
        if (type.equals("1")) {
            accountType = 1;
        } else if (type.equals("2")) {
            accountType = 2;
        }
        // ExternalPlatformInerface binds only for registered-account logins and treats 1 as
        // Facebook and any other value as Google, so "2" and an unknown type such as "x" (mapped
        // to 0) both start a Google bind.
        ExternalPlatformInerface.getInstance().bindThirdAccount(UnityPlayer.currentActivity, accountType, new SDKBindListener() {
            @Override
            public void onSuccess(int code, String msg) {
                try {
                    final JSONObject json = new JSONObject();
                    json.put("result", 1);
                    json.put("message", "success");
                    onDealFinish(object, method, json.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                try {
                    final JSONObject json = new JSONObject();
                    // A failed bind is answered with result -1 and message "fail"; the SDK's own
                    // code and msg are dropped.
                    json.put("result", -1);
                    json.put("message", "fail");
                    onDealFinish(object, method, json.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    //bind.account.end
    //Naver.cafe.start
    public void startNaverCafe() {
        // Opens the Naver cafe through SDKImplement with the current activity; nothing is reported
        // back to Unity.
        SDKImplement.getInstance().startNaverCafe(UnityPlayer.currentActivity);
    }
    //Naver.cafe.end

    public void Service(String serverId, String serverName, String roleId, String roleName) {
        BaseSDKUtils.logD("serverId:" + serverId);
        BaseSDKUtils.logD("serverName:" + serverName);
        BaseSDKUtils.logD("roleId:" + roleId);
        BaseSDKUtils.logD("roleName:" + roleName);
        // The four role fields are logged and forwarded unchanged; no reply is sent to Unity.
        SDKImplement.getInstance().Service(UnityPlayer.currentActivity, serverId, serverName, roleId, roleName);
    }

    //推模式启用和关闭.start
    public void pushOperation(String isOpen) {
        BaseSDKUtils.logD("pushOperation isOpen:" + isOpen);
        // Only the exact string "false" turns push off; "False", "0" or anything else turns it on,
        // and a null isOpen throws NullPointerException here.
        if (isOpen.equals("false")) {
            IgawLiveOps.enableService(UnityPlayer.currentActivity, false);
        } else {
            IgawLiveOps.enableService(UnityPlayer.currentActivity, true);
        }
    }
    //推模式启用和关闭.end


}
