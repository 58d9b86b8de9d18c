package com.bellalia.kuaifen.atys;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.bellalia.kuaifen.R;

/**
 * 积分商城: the points-mall page at the "url" extra, under a bar in "navColor" with its texts in
 * "titleColor". The page's calls go through the "duiba_app" bridge to creditsListener, which the
 * opener sets.
 */
public class CreditActivity extends Activity {

	/** What the mall page's login, copy-code, refresh and share calls reach. */
	public interface CreditsListener {
		void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

		void onCopyCode(WebView webView, String code);

		void onLoginClick(WebView webView, String currentUrl);

		void onLocalRefresh(WebView webView, String credits);
	}

	public static CreditsListener creditsListener;

	WebView mWebView;
	private TextView title;
	/** What the share button hands on: the mall's address and its page title (no thumbnail or subtitle). */
	String shareUrl, shareThumbnail, shareTitle, shareSubtitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit);
		int titleColor = Color.parseColor(getIntent().getStringExtra("titleColor"));
		findViewById(R.id.nav).setBackgroundColor(Color.parseColor(getIntent().getStringExtra("navColor")));
		title = (TextView) findViewById(R.id.title);
		TextView back = (TextView) findViewById(R.id.back);
		TextView share = (TextView) findViewById(R.id.share);
		title.setTextColor(titleColor);
		back.setTextColor(titleColor);
		share.setTextColor(titleColor);
		back.setOnClickListener(new BackClickListener(this));
		share.setOnClickListener(new ShareClickListener(this));

		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new CreditWebViewClient(this));
		mWebView.setWebChromeClient(new CreditWebChromeClient(this));
		mWebView.addJavascriptInterface(new CreditJsInterface(this), "duiba_app");
		shareUrl = getIntent().getStringExtra("url");
		mWebView.loadUrl(shareUrl);
	}

	/** Back goes to the mall's previous page, and leaves from its first. */
	void onBackClick() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	void onReceivedTitle(WebView view, String title) {
		this.title.setText(title);
		shareTitle = title;
	}

	/** Every link of the mall opens in this page. */
	boolean shouldOverrideUrlByDuiba(WebView view, String url) {
		return false;
	}
}
