/*
 * Posted onto the web view by CreditJsInterface.copyCode, it hands the page's code string and that
 * web view to the static credits listener's onCopyCode.
 */
package com.bellalia.kuaifen.atys;

class CopyCodeRunnable implements Runnable {
    final CreditJsInterface bridge;
    final String code;

    CopyCodeRunnable(CreditJsInterface bridge, String code) {
        this.bridge = bridge;
        this.code = code;
    }

    @Override
    public void run() {
        CreditActivity.creditsListener.onCopyCode(this.bridge.creditActivity.mWebView, this.code);
    }
}
