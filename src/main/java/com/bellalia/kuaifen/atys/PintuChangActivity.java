package com.bellalia.kuaifen.atys;

import android.net.Uri;
import android.widget.GridView;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.PinTuAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 拼图: the images picked in PintuActivity (extra "imgs", a list of Uris) laid out side by side.
 */
@EActivity(R.layout.pintuchang)
public class PintuChangActivity extends BaseActivity {
	@ViewById
	GridView gridView;

	@Click(R.id.goBack)
	void goBack() {
		finish();
	}

	@AfterViews
	void init() {
		ArrayList<Uri> imgs = getIntent().getParcelableArrayListExtra("imgs");
		gridView.setAdapter(new PinTuAdapter(this, imgs));
	}
}
