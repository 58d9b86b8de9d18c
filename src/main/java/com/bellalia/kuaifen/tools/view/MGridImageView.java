package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * One image of the nine-image grid.
 */
public class MGridImageView extends ImageView {

	public MGridImageView(Context context) {
		super(context);
	}
}
