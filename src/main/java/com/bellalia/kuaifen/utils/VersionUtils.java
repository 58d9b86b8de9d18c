package com.bellalia.kuaifen.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本号: the app's versionName, e.g. "3.11".
 */
public class VersionUtils {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
