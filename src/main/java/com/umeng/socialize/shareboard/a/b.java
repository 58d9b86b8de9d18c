/*
 * Click listener for one platform entry: each click dismisses the owner's c, then either passes
 * the platform and its media type to a.access$3900, or, if the device has no network and the media
 * is not SMS, shows a short toast instead.
 */
package com.umeng.socialize.shareboard.a;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.DeviceConfig;

@NBSInstrumented
class b implements View.OnClickListener {

    final a b;
    final SnsPlatform platform;

    b(a shareBoard, SnsPlatform platform) {
        this.b = shareBoard;
        this.platform = platform;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Dismissed before the network check, so c closes on every click, even when sharing is
        // refused.
        this.b.c.dismiss();
        SHARE_MEDIA mPlatform = this.platform.mPlatform;
        // SMS sharing does not need a network connection
        if(DeviceConfig.isNetworkAvailable(this.b.b) || mPlatform == SHARE_MEDIA.SMS) {
            a.access$3900(this.b, this.platform, mPlatform);
        } else {
            Toast.makeText(this.b.b, "\u60a8\u7684\u7f51\u7edc\u4e0d\u53ef\u7528,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5...", Toast.LENGTH_SHORT).show();
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
