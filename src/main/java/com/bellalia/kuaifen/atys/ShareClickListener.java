/*
 * Handles a tap on the share control. It passes the activity's web view and its current share URL,
 * thumbnail, title and subtitle to the static credits listener. With no listener set, the tap is
 * only traced.
 */
package com.bellalia.kuaifen.atys;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShareClickListener implements View.OnClickListener {

    ShareClickListener(CreditActivity creditActivity) {
        this.creditActivity = creditActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (CreditActivity.creditsListener != null) {
            CreditActivity.creditsListener.onShareClick(this.creditActivity.mWebView, this.creditActivity.shareUrl, this.creditActivity.shareThumbnail, this.creditActivity.shareTitle, this.creditActivity.shareSubtitle);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    final CreditActivity creditActivity;
}
