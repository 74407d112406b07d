package com.jalmezo.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class BaseSDKUtils {

	public static void logD(String msg) {
		SDKUtils.SDKLog(msg);
	}

	/**
	 * Application meta-data of the manifest. aapt stores a numeric value (NaverCafeId) as a
	 * number, so every value is returned as its text; a missing key gives null.
	 */
	public static String getMetaParam(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getPropertiesParameter(Context context, String key) {
		return SDKUtils.getPropertiesParameter(context, key);
	}

	public static String getDeviceID(Context context) {
		return SDKUtils.getDeviceID(context);
	}
}
