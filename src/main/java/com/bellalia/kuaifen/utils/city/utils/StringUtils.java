package com.bellalia.kuaifen.utils.city.utils;

/**
 * 定位城市: the located city's name without its trailing 市, or the district's where the city is
 * not given.
 */
public class StringUtils {

	public static String extractLocation(String city, String district) {
		String name = city != null && city.length() > 0 ? city : district;
		return name != null && name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}
}
