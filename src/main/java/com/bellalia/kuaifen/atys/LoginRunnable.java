/*
 * Posted by CreditJsInterface.login, it calls the static listener's onLoginClick with the web view
 * and the URL it shows at run time.
 */
package com.bellalia.kuaifen.atys;

class LoginRunnable implements Runnable {

    LoginRunnable(CreditJsInterface bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        CreditActivity.creditsListener.onLoginClick(this.bridge.creditActivity.mWebView, this.bridge.creditActivity.mWebView.getUrl());
    }

    final CreditJsInterface bridge;
}
