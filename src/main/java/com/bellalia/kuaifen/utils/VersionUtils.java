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

	/** Whether version is above current, their dotted parts compared as numbers ("3.11" above "3.9", "3.11.1" above "3.11"). */
	public static boolean isNewer(String version, String current) {
		String[] a = version.split("\\."), b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}
}
