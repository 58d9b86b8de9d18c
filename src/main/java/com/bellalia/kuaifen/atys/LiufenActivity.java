/*
 * Navigation screen: the back button closes it, one button opens the home screen for generating
 * numbers, and another opens the contact import screen; init has no setup work.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;

import com.bellalia.kuaifen.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.liufen)
public class LiufenActivity extends BaseActivity{
	
	@AfterViews
	public void init(){
		
	}
	
	@Click(R.id.back_btn)
	void goBack(){
		finish();
	}

	@Click(R.id.kuaifen)
	public void onkuaifen()
	{
		Intent intent = new Intent();
		intent.setClass(this,HomeActivity_.class);
		startActivity(intent);
	}
	@Click(R.id.tongxunlu)
	public void ontongxunlu()
	{
		Intent intent = new Intent();
		intent.setClass(this, TongxunluActivity_.class);
		startActivity(intent);
	}
	
}
