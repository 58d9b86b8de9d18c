package com.bellalia.kuaifen.utils;

/**
 * 手机号码校验: eleven digits starting with 1.
 */
public class ValidateUtil {

	public static boolean checkCellphone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
