/*
 * Stand-in for Umeng Social's UMShareAPI. Third-party sign-in is a service that is not rebuilt
 * here: no account can be had, so every request is answered at once with onCancel.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The action numbers this stand-in passes to the listener. */
    private static final int ACTION_AUTH = 0;
    private static final int ACTION_PLATFORM_INFO = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Activity activity) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onCancel(platform, ACTION_AUTH);
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onCancel(platform, ACTION_PLATFORM_INFO);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing was started, so there is nothing to deliver.
    }
}
