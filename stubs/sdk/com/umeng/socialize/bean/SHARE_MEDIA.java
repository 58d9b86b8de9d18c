/* Stand-in for Umeng Social's SHARE_MEDIA: the platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SMS
}
