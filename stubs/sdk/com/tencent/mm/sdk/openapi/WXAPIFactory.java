/*
 * Stand-in for the legacy WeChat SDK's WXAPIFactory. There is no WeChat app here: sendReq only
 * records the request in WXAPIFactory.SENT and returns true. It pays nothing: no payment result
 * is ever delivered and nothing is credited.
 */
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    /** Every request passed to sendReq, oldest first (for tests to read). */
    public static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new RecordingApi(appId);
    }

    private static final class RecordingApi implements IWXAPI {

        private volatile String appId;

        RecordingApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            SENT.add(req);
            return true;
        }
    }
}
