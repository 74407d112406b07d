package com.jalmezo.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtils {

	private static final int PERMISSION_REQUEST = 100;

	/**
	 * Asks for storage reading (shared pictures are read from a local path) unless it is granted.
	 */
	public static void requestPermission(Activity activity) {
		if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
		}
	}
}
