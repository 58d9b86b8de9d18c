/*
 * Stand-in for the LeCloud player SDK's LeCloudPlayerConfig: there is no player core to start,
 * so init reports core-init success and CDE-start success to the listener at once.
 */
package com.lecloud.sdk.config;

import android.content.Context;

import com.lecloud.sdk.listener.OnInitCmfListener;

public class LeCloudPlayerConfig {

    private static volatile int hostType;
    private static volatile OnInitCmfListener initCmfListener;

    private LeCloudPlayerConfig() {
    }

    public static void setHostType(int type) {
        hostType = type;
    }

    public static void setmInitCmfListener(OnInitCmfListener listener) {
        initCmfListener = listener;
    }

    public static void init(Context context) {
        OnInitCmfListener listener = initCmfListener;
        if (listener != null) {
            listener.onCmfCoreInitSuccess();
            listener.onCdeStartSuccess();
        }
    }
}
