package com.bellalia.kuaifen.tools.view.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.bellalia.kuaifen.tools.view.NetCornerImageView;

/**
 * The rounded network image of a recommended row: NetCornerImageView under the name its layout uses.
 */
public class RoundedImageView extends NetCornerImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
