/* Stand-in for AMap's location listener: called once per AMapLocationClient.startLocation(). */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
