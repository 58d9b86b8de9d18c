/*
 * Exposes login, copyCode and localRefresh to page JavaScript. Each method does nothing while
 * CreditActivity.creditsListener is null. Otherwise it posts a runnable to the activity's web
 * view, so the listener runs on that view's thread rather than the JavaScript bridge thread.
 */
package com.bellalia.kuaifen.atys;

import android.webkit.JavascriptInterface;

class CreditJsInterface {
    CreditJsInterface(CreditActivity creditActivity) {
        this.creditActivity = creditActivity;
    }

    @JavascriptInterface
    public void login() {
        if (CreditActivity.creditsListener != null) {
            this.creditActivity.mWebView.post(new LoginRunnable(this));
        }
    }

    @JavascriptInterface
    public void copyCode(String code) {
        if (CreditActivity.creditsListener != null) {
            this.creditActivity.mWebView.post(new CopyCodeRunnable(this, code));
        }
    }

    @JavascriptInterface
    public void localRefresh(String credits) {
        if (CreditActivity.creditsListener != null) {
            this.creditActivity.mWebView.post(new LocalRefreshRunnable(this, credits));
        }
    }

    final CreditActivity creditActivity;
}
