package com.bellalia.kuaifen.atys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.ICore;

/**
 * Hosts the bundled web app through WebappMode on the DCloud runtime, in a bare FrameLayout.
 */
public class SDK_WebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout rootView = new FrameLayout(this);
		setContentView(rootView);
		WebappMode webappMode = new WebappMode(this, rootView, "");
		ICore core = new ICore() {
		};
		webappMode.onCoreReady(core);
		webappMode.onCoreInitEnd(core);
	}
}
