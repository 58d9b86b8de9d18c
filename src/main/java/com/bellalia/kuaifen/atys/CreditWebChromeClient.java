/*
 * Passes each page title the web view reports to CreditActivity.onReceivedTitle, so title handling
 * stays in the activity.
 */
package com.bellalia.kuaifen.atys;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CreditWebChromeClient extends WebChromeClient {

    CreditWebChromeClient(CreditActivity creditActivity) {
        this.creditActivity = creditActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.creditActivity.onReceivedTitle(view, title);
    }

    final CreditActivity creditActivity;
}
