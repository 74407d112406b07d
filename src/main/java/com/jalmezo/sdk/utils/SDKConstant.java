/*
 * Holds the integer result codes the SDK uses for payment, login, logout, init and its UI entry
 * points, along with the shared preference file name and the lookups of server addresses from
 * config. Codes only differ within one group. For example, PAY_SUCCESS, LOGIN_SUCCESS and
 * GOOGLE_LOGIN are all 1.
 */
package com.jalmezo.sdk.utils;

import android.content.Context;

public class SDKConstant {

	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAIL = -1;
	public static final int PAY_CANCEL = 2;
	
	public static final int LOGIN_MAIN_UI = 4;
	public static final int SDK_USERCENTER = 5;
	public static final int SDK_SERVICE = 6;
	public static final int LOGIN_MAIN_ITEM = 7;
	
	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN_FAIL = -1;
	
	public static final int REMBER_PWD = 1;
	public static final int UN_REMBER_PWD = -1;
	
	public static final int LOGOUT_SUCCESS = 1;
	public static final int LOGOUT_FAIL = -1;
	
	public static final int REGISTER_LOGIN = 3;
	
	/**
	 * These are the values SDKUtils.saveLoginType stores under "loginType". A stored 0 means no
	 * type was saved.
	 */
	public static final int GOOGLE_LOGIN = 1;
	public static final int FACEBOOK_LOGIN = 2;
	
	public static final int INIT_SUCCESS = 1;
	public static final int INIT_FAIL = -1;
	
	public static final int UN_NetWork = -101;
	
	/**
	 * The one preference file that every account, login-type and state method in SDKUtils reads
	 * and writes.
	 */
	public static String SHAREDPREFERENCENAME = "accountinfo";
	
	public static String AppId = "";
	
	/**
	 * 根据资源自己填充
	 */
	public static String getUrl(Context activity){	
		// Reads the key from the sdk_config.cfg asset on each call. It gives null when the key or
		// the file is missing.
		return SDKUtils.getPropertiesParameter(activity, "HTTP_URL");
	}
	
	public static String getStateUrl(Context activity){
		return SDKUtils.getPropertiesParameter(activity, "HTTP_STATE");
	}
	
}
