/* Stand-in for the LeCloud player SDK's OnInitCmfListener: the five callbacks the app implements. */
package com.lecloud.sdk.listener;

public interface OnInitCmfListener {

    void onCmfCoreInitSuccess();

    void onCmfCoreInitFail();

    void onCdeStartSuccess();

    void onCdeStartFail();

    void onCmfDisconnected();
}
