/*
 * Helpers for this package that forward device id and properties lookups to SDKUtils and read the
 * app's versionCode.
 */
package com.obnotix.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jalmezo.sdk.utils.SDKUtils;

public class IdUtils {

	public static String getDeviceID(Context context) {
		return SDKUtils.getDeviceID(context);
	}

	public static String getPropertiesParameter(Context context, String key) {
		return SDKUtils.getPropertiesParameter(context, key);
	}

	/**
	 * The manifest's versionCode, or "" if the lookup fails.
	 */
	public static String getVersionCode(Context context) {
		try {
			// The int versionCode is turned into text, so 1 becomes "1".
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
