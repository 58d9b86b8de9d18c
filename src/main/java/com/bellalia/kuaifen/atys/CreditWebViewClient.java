/*
 * Hands every URL load decision to the activity. Returning true stops the web view from loading
 * the URL itself, and false lets it proceed.
 */
package com.bellalia.kuaifen.atys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CreditWebViewClient extends WebViewClient {

    CreditWebViewClient(CreditActivity creditActivity) {
        this.creditActivity = creditActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return this.creditActivity.shouldOverrideUrlByDuiba(view, url);
    }

    final CreditActivity creditActivity;
}
