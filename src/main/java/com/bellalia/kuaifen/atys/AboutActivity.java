/*
 * Shows the about layout. The top back button closes the screen.
 */
package com.bellalia.kuaifen.atys;

import com.bellalia.kuaifen.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.about)
class AboutActivity extends BaseActivity
{
	
	@Click(R.id.top_back)
	public void goBack(){
		finish();
	}
}
