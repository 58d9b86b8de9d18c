/*
 * Stand-in for the DCloud runtime's Baidu geolocation feature class. The app only uses its Tag
 * as a log tag.
 */
package io.dcloud.js.geolocation.baidu;

public class BaiduGeoManager {

    public static String Tag = "BaiduGeoManager";

    private BaiduGeoManager() {
    }
}
