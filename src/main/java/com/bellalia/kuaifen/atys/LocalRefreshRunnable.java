/*
 * Posted by CreditJsInterface.localRefresh, it passes the page's credits string and the activity's
 * web view to the static listener's onLocalRefresh.
 */
package com.bellalia.kuaifen.atys;

class LocalRefreshRunnable implements Runnable {

    LocalRefreshRunnable(CreditJsInterface bridge, String credits) {
        this.bridge = bridge;
        this.credits = credits;
    }

    @Override
    public void run() {
        CreditActivity.creditsListener.onLocalRefresh(this.bridge.creditActivity.mWebView, this.credits);
    }

    final CreditJsInterface bridge;
    final String credits;
}
