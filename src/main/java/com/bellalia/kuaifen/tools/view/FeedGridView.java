/*
 * A three-column grid whose adapter is built by setPhotoAdapter; the view's context must be an
 * Activity, since it is cast to one.
 */
package com.bellalia.kuaifen.tools.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

/**
 * The images of a feed row, three to a row.
 */
public class FeedGridView extends GridView {

	public FeedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(3);
	}

	public void setPhotoAdapter(List<FeedPhotoModel> photos, ImageLoader imageLoader) {
		// A third of the screen width, not of this view: 1080 pixels gives 360.
		int columnWidth = getResources().getDisplayMetrics().widthPixels / 3;
		setAdapter(new FeedPhotoAdapter((Activity) getContext(), photos, columnWidth, imageLoader));
	}
}
