/* Stand-in for Umeng Social's PlatformConfig: there is no WeChat here, so the keys it is given go nowhere. */
package com.umeng.socialize;

public class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String secret) {
    }
}
