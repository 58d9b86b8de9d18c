/*
 * Stand-in for AMap's location client. There is no location service here: startLocation()
 * reports, on the main thread, the city set with setLocatedCity(city, district) (by a test or the
 * start), or a failed location (error code 12) when none is set.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Error code reported when no city has been set: no location could be had. */
    private static final int ERROR_NO_LOCATION = 12;

    private static volatile String locatedCity;
    private static volatile String locatedDistrict;

    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        // Nothing to set up.
    }

    /**
     * Sets the city and district that every later startLocation() reports. A null city makes
     * the location fail (error code 12).
     */
    public static void setLocatedCity(String city, String district) {
        locatedCity = city;
        locatedDistrict = district;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // One-shot or not, mode and so on change nothing: one answer is reported per start.
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Reports one location to the listener, posted to the main thread. */
    public void startLocation() {
        final AMapLocationListener target = listener;
        if (target == null) {
            return;
        }
        String city = locatedCity;
        final AMapLocation location = city != null
                ? new AMapLocation(0, city, locatedDistrict != null ? locatedDistrict : "")
                : new AMapLocation(ERROR_NO_LOCATION, "", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onLocationChanged(location);
            }
        });
    }
}
