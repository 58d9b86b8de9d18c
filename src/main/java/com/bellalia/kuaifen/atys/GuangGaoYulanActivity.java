/*
 * Previews a web page inside a WebView. The page title and URL come from the "title" and "href"
 * extras of the launching Intent. Link clicks load in the same WebView, a progress bar tracks
 * loading, and the back button steps back through the page history before closing the screen.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellalia.kuaifen.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.guangaodetails)
public class GuangGaoYulanActivity  extends BaseActivity{
	@ViewById
	public WebView webView;
	@ViewById
	public TextView title;
	@ViewById
	public ProgressBar myProgressBar;
	@ViewById
	public View set;
	@ViewById
	public View zhuanfa;
	
	@AfterViews
	public void init(){
		Intent intent = getIntent();
		String titles = intent.getStringExtra("title");
		String href = intent.getStringExtra("href");
		title.setText(titles);
		// The set view is hidden because this preview screen has no settings.
		set.setVisibility(View.GONE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		// href comes straight from the Intent; with no "href" extra it is null.
		webView.loadUrl(href);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {			
				// Returning true after loadUrl keeps every followed link inside this WebView
				// rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}			
		});
		webView.setWebChromeClient(new WebChromeClient(){		
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar becomes GONE. The check below only re-shows it when it is
				// INVISIBLE, so once GONE it stays hidden for later loads.
				if(newProgress  == 100){
					myProgressBar.setVisibility(View.GONE);
				} else {
					if(View.INVISIBLE  == myProgressBar.getVisibility()){
						myProgressBar.setVisibility(View.VISIBLE);
					}
					myProgressBar.setProgress(newProgress);
				}				
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	@Click(R.id.back)
	void goBack(){
		// Back walks the WebView's history first and closes the screen only when there is nothing
		// left to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}		
	}
	
}
