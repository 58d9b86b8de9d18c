package com.bellalia.kuaifen.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具. Days are written as yyyy-MM-dd, as the server writes its sign-in dates.
 */
public class DateHelper {

	private static final DateHelper instance = new DateHelper();

	public static DateHelper getInstance() {
		return instance;
	}

	/** The date and time, now when the date is null. */
	public String getDateTimeString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date == null ? new Date() : date);
	}

	public static String getDateString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** Every day of the date's month, from the first on. */
	public static List<String> getAllTheDateOftheMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int month = calendar.get(Calendar.MONTH);
		List<String> days = new ArrayList<String>();
		while (calendar.get(Calendar.MONTH) == month) {
			days.add(getDateString(calendar.getTime()));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}
}
