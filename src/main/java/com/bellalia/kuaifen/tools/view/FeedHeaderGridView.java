package com.bellalia.kuaifen.tools.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

/**
 * The avatars of those who liked a feed row, in one row of eight.
 */
public class FeedHeaderGridView extends GridView {

	public FeedHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(8);
	}

	public void setPhotoAdapter(List<FeedPhotoModel> photos, ImageLoader imageLoader) {
		int columnWidth = getResources().getDisplayMetrics().widthPixels / 8;
		setAdapter(new FeedHeaderAdapter((Activity) getContext(), photos, columnWidth, imageLoader));
	}
}
