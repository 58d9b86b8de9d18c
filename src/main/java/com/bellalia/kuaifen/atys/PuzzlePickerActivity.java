package com.bellalia.kuaifen.atys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bellalia.kuaifen.R;

/**
 * 拼图模板: the collage screen's template entry. Nothing in the app says which templates it offers.
 */
public class PuzzlePickerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puzzle_picker);
		findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
