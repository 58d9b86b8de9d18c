/*
 * Shows one message. init reads the "content" extra as JSON, parses it into a Msg with Gson, and
 * puts its title and content into the two text views; back closes the screen.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.Msg;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@NBSInstrumented
@EActivity(R.layout.message)
class MessageActivity extends BaseActivity {
	@ViewById
	TextView title, content;
	
	
	@Click(R.id.back)
	public void goBack(){
		finish();
	}

	@AfterViews
	void init() {
		Intent intent=getIntent();//message数据  
		Gson gson=new Gson();
		// The extra must be a JSON form of Msg, whose field names drive the Gson mapping.
		Msg msg=gson.fromJson(intent.getStringExtra("content"), Msg.class);
		title.setText(msg.getTitle());
		content.setText(msg.getContent());

	}
}
