/* Stand-in for the legacy WeChat SDK's BaseReq: the common parent of requests sent through IWXAPI. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
