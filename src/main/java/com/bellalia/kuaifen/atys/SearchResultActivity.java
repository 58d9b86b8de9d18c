/*
 * Activity that inflates the search_result_win layout and does no setup after its views are bound.
 */
package com.bellalia.kuaifen.atys;

import android.app.Activity;

import com.bellalia.kuaifen.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.search_result_win)
public class SearchResultActivity extends Activity {
	@AfterViews
	void init(){
		
	}
}
