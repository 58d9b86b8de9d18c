package com.bellalia.kuaifen.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 相对时间: a Unix time in seconds as 刚刚, N分钟前, N小时前, N天前, or its date when older than a month.
 */
public class RelativeDateFormat {

	public static String toDate(String seconds) {
		long time = Long.parseLong(seconds) * 1000;
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
