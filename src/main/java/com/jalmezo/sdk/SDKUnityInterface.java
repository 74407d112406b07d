package com.jalmezo.sdk;

import android.content.Intent;

import com.jalmezo.sdk.utils.BaseSDKUtils;
import com.unity3d.player.UnityPlayer;

/**
 * unity调用SDK接口
 */

public abstract class SDKUnityInterface {
    /**
     * Unity-facing set of SDK calls. Callers pass objectName and receiveMethod instead of listener
     * objects, and the reply goes back as one string through onDealFinish. All bodies are empty,
     * so an operation a subclass does not override never replies, and the Unity side never gets a
     * callback for it.
     */
    public SDKUnityInterface(){

    }
    /**
     * SDK初始化
     */
    public void SDKInit(String objectName,String receiveMethod,String parameter){

    };

    /**
     * SDK登陆
     * @param objectName
     * @param receiveMethod
     * @param parameter
     */
    public void SDKLogin(String objectName,String receiveMethod,String parameter){

    };

    /**
     * 进入游戏区服信息上传
     *@param userInfo 游戏用户角色信息
     */
    public void SDKEnterGameInfo(String userInfo){

    }

    /**
     * 新用户注册角色信息
     * @param roleInfo 角色信息
     */
    public void SDKCreateRoleInfo(String roleInfo){

    }

    /**
     * SDK登出
     * @param objectName
     * @param receiveMethod
     * @param parameter
     */
    public void SDKLogout(String objectName,String receiveMethod,String parameter){

    };

    /**
     * SDK支付
     * @param objectName
     * @param receiveMethod
     * @param serverId  服务器ID
     * @param gameId 游戏ID
     * @param userId 用户ID
     * @param productId 商品ID
     * @param gameCustomInfo 游戏基本信息，用于道具发放
     * @param amount 产品价格
     * @param productDes 产品描述
     * @param productName 产品名称
     * @param extendInfo 扩展字段【平台支付用参数】
     */
    public void SDKPay(String objectName,String receiveMethod,
                       String serverId,
                       String gameId,
                       String userId,
                       String productId,
                       String gameCustomInfo,
                       String amount,
                       String productDes,
                       String productName,
                       String extendInfo){

    };

    /**
     * SDK用户中心
     * @param objectName
     * @param receiveMethod
     * @param parameter
     */
    public void SDKUserCenter(String objectName,String receiveMethod,String parameter){

    };

    /**
     * SDK退出游戏
     * @param objectName
     * @param receiveMethod
     * @param parameter
     */
    public void SDKExit(String objectName,String receiveMethod,String parameter){

    };

    /**
     * 设置退出登陆回调
     * @param objectName
     * @param receiveMethod
     */
    public void SetSDKLogout(String objectName,String receiveMethod){

    };

    /**
     * 在应用程序的每个Activity中重写Activity的onRestart方法
     */
    public void onRestart(){

    };

    /**
     * 在应用程序的每个Activity中重写Activity的onStart方法
     */
    public void onStart(){

    };

    /**
     * 在应用程序的每个Activity中重写Activity的onResume方法
     */
    public void onResume(){

    };

    /**
     * 在应用程序的每个Activity中重写Activity的onPause方法
     */
    public void onPause(){

    };

    /**
     * 在应用程序的每个Activity中重写Activity的onStop方法
     */
    public void onStop(){

    };

    /**
     * 在应用程序的每个Activity中重写Activity的onNewIntent方法
     */
    public void onNewIntent(){

    };

    /**
     * 在应用程序的每个Activity中重写Activity的onActivityResult方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){

    };

    /**
     * 在应用程序的每个Activity中重写Activity的onDestroy方法
     */
    public void onDestroy(){

    };

    /**
     * 告诉unity消息处理完毕
     * @param objectName
     * @param receiveMethod
     * @param msg
     */
    public static final void onDealFinish(String objectName,String receiveMethod, String msg){
        // Every reply is logged with its target and payload before delivery. This is the place to
        // check when a callback does not arrive in Unity.
        BaseSDKUtils.logD("onDealFinish:"+objectName+";method:"+receiveMethod+";msg:"+msg);
        // Delivery is by name: objectName must match a GameObject in the running scene, and
        // receiveMethod must be a method on it taking one string. The call returns nothing, so the
        // Java side gets no error when either name does not match.
        UnityPlayer.UnitySendMessage(objectName, receiveMethod, msg);
    }
}
