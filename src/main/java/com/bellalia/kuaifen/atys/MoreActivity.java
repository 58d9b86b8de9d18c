/*
 * Sets up a title bar whose four buttons (left, title, right and second from right) each just show
 * a toast naming the button; no other action is wired.
 */
package com.bellalia.kuaifen.atys;

import android.widget.Toast;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.bellalia.kuaifen.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.more)
public class MoreActivity extends BaseActivity {
	@ViewById
	public BGATitleBar titlebar;

	@AfterViews
	public void init(){
		// The delegate is set in @AfterViews because titlebar is only injected once the views are
		// bound.
		titlebar.setDelegate(new BGATitleBar.Delegate() {
			@Override
			public void onClickLeftCtv() {
				Toast.makeText(MoreActivity.this, "点击左上角按钮", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onClickTitleCtv() {
				Toast.makeText(MoreActivity.this, "点击标题按钮", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onClickRightCtv() {
				Toast.makeText(MoreActivity.this, "点击右上角按钮", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onClickRightSecondaryCtv() {
				Toast.makeText(MoreActivity.this, "点击右上角倒数第二个按钮", Toast.LENGTH_LONG).show();
			}
		});
	}
}
