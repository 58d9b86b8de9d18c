package com.bellalia.kuaifen.tools.view.selectmenu.holder;

import android.content.Context;

/**
 * Another panel of the picture menu, as plain as BjHolder.
 */
public class MbHolder extends BjHolder {

	public MbHolder(Context context) {
		super(context);
	}
}
