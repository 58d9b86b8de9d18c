package com.bellalia.kuaifen.tools.view.selectmenu.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel of the picture menu; it holds no choices yet.
 */
public class MbHolder {

	private LinearLayout rootView;

	public MbHolder(Context context) {
		rootView = new LinearLayout(context);
	}

	public View getRootView() {
		return rootView;
	}
}
