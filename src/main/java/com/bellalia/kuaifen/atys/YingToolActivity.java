/*
 * Shows the tools menu, where each button opens another activity through an explicit Intent. init
 * stores the activity in a field and sets its app from getApplication, and the handlers build
 * their intents from that field. The hufen, artical and course buttons open their screens only
 * when isLogin returns true. The bbs button opens GuangGaoActivity_ with a page extra.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;

import com.bellalia.kuaifen.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.yingtool)
public class YingToolActivity extends BaseActivity {
	private BaseActivity activity;

	@AfterViews
	public void init() {
		// The click handlers use this field, so it must be set first. Because @AfterViews runs
		// once the layout is bound, this happens before any click is handled.
		activity = this;
		activity.app = (BaseApplication) activity.getApplication();
		

	}

	@Click(R.id.left_btn)
	void goBack() {
		finish();
	}

	@Click(R.id.quan)
	public void onQuanClick() {
		Intent intent = new Intent();
		intent.setClass(activity, QuanActivity_.class);
		startActivity(intent);
	}
	
	@Click(R.id.zhuang)
	public void zhuang() {
		Intent intent = new Intent();
		intent.setClass(activity, ZhuangActivity_.class);
		startActivity(intent);
	}

	@Click(R.id.ring_btn)
	public void onRingClick() {
		Intent intent = new Intent();
		intent.setClass(activity, SDK_WebView.class);
		startActivity(intent);
		
	}

	@Click(R.id.bbs_btn)
	public void onBbsClick() {
		Intent intent = new Intent();
		intent.setClass(activity, GuangGaoActivity_.class);
		// Passes the relative path bbs/index.html under the key page.
		intent.putExtra("page",
				 "bbs/index.html");
		startActivity(intent);
	}
	@Click(R.id.hufen)
	public void onHufenClick() {
		// When isLogin returns false, this handler starts nothing.
		if (activity.isLogin()) {
			Intent intent = new Intent();
			intent.setClass(activity, HufenActivity_.class);
			startActivity(intent);
		}
	}

	@Click(R.id.artical)
	public void onArticalClick() {
		if (activity.isLogin()) {
			Intent intent = new Intent();
			intent.setClass(activity, ArticalActivity_.class);
			startActivity(intent);
		}
	}

	@Click(R.id.course)
	public void onCourseClick() {
		if (activity.isLogin()) {
			Intent intent = new Intent();
			intent.setClass(activity, CourseActivity_.class);
			startActivity(intent);
		}
	}

	@Click(R.id.more)
	public void onMoreClick() {
		Intent intent = new Intent();
		intent.setClass(activity, QrcodeActivity_.class);
		startActivity(intent);
	}
	@Click(R.id.pintu)
	public void pintu() {
		Intent intent = new Intent();
		intent.setClass(activity, PintuActivity_.class);
		startActivity(intent);
	}
}
