/*
 * Declares the Java-side SDK entry points a game calls (init, login, logout, pay, user center,
 * exit, game and role reports) plus hooks that mirror the host Activity's lifecycle and result
 * callbacks. Every body here is empty, so a subclass overrides only what its platform needs and
 * any method it leaves alone is a silent no-op. Results travel back to the game through the
 * listener arguments, not return values, which is why each method returns void.
 */
package com.jalmezo.sdk;

import android.app.Activity;
import android.content.Intent;

import com.jalmezo.sdk.listener.SDKInterfaceExitListener;
import com.jalmezo.sdk.listener.SDKInterfaceInitListener;
import com.jalmezo.sdk.listener.SDKInterfaceLoginListener;
import com.jalmezo.sdk.listener.SDKInterfaceLogoutListener;
import com.jalmezo.sdk.listener.SDKInterfacePayListener;

/**
 * sdk主动调用接口
 *
 */
public abstract class SDKJavaInterface {
	/**
	 * Holds no state and does nothing, so the subclasses' super calls in their overrides add no
	 * behavior.
	 */
	public SDKJavaInterface() {

	}
	/**
	 * SDK初始化接口
	 */
	public void SDKInit(SDKInterfaceInitListener listener,Activity context, String parameter) {

	};

	/**
	 * SDK登陆接口
	 */
	public void SDKLogin(SDKInterfaceLoginListener listener,Activity context, String parameter) {

	};

	/**
	 * SDK游戏区服信息提交接口
	 * @param userInfo 用户信息
	 */
	public void SDKEnterGameInfo(Activity context,String userInfo){

	}

	/**
	 * 创建角色信息
	 * @param roleInfo 角色信息
	 */
	public void SDKCreateRoleInfo(Activity context,String roleInfo){

	}

	/**
	 * SDK登出接口
	 */
	public void SDKLogout(SDKInterfaceLogoutListener listener,Activity context, String parameter) {

	};

	/**
	 * SDK支付接口
	 */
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
					   String extendInfo) {

	};

	/**
	 * SDK用户中心接口
	 */
	public void SDKUserCenter(Activity context, String parameter) {

	};

	/**
	 * SDK退出游戏接口
	 */
	public void SDKExit(SDKInterfaceExitListener listener,Activity context, String parameter) {

	};

	/**
	 * 在应用程序的每个Activity中重写Activity的onRestart方法
	 */
	public void onRestart(Activity context,String parameter) {

	};

	/**
	 * 在应用程序的每个Activity中重写Activity的onStart方法
	 */
	public void onStart(Activity context,String parameter) {

	};

	/**
	 * 在应用程序的每个Activity中重写Activity的onResume方法
	 */
	public void onResume(Activity context,String parameter) {

	};

	/**
	 * 在应用程序的每个Activity中重写Activity的onPause方法
	 */
	public void onPause(Activity context,String parameter) {

	};

	/**
	 * 在应用程序的每个Activity中重写Activity的onStop方法
	 */
	public void onStop(Activity context,String parameter) {

	};

	/**
	 * 在应用程序的每个Activity中重写Activity的onNewIntent方法
	 */
	public void onNewIntent(Activity context) {

	};
	
	/**
	 * 在应用程序的每个Activity中重写Activity的onActivityResult方法
	 */
	public void onActivityResult(Activity context,int requestCode, int resultCode, Intent data) {

	};

	/**
	 * 在应用程序的每个Activity中重写Activity的onDestroy方法
	 */
	public void onDestroy(Activity context) {

	};
}
