package com.bellalia.kuaifen.atys;

import com.bellalia.kuaifen.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 装: the tools menu's "zhuang" entry. Nothing in the app says what it holds beyond its name.
 */
@EActivity(R.layout.zhuang)
public class ZhuangActivity extends BaseActivity {

	@Click(R.id.goBack)
	void goBack() {
		finish();
	}
}
