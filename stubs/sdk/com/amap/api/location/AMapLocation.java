/*
 * Stand-in for AMap's location result: an error code (0 = located) and the city and district
 * names that AMapLocationClient reports.
 */
package com.amap.api.location;

public class AMapLocation {

    private final int errorCode;
    private final String city;
    private final String district;

    AMapLocation(int errorCode, String city, String district) {
        this.errorCode = errorCode;
        this.city = city;
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
