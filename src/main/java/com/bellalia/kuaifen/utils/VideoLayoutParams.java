package com.bellalia.kuaifen.utils;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 视频尺寸: the screen's width, and the height that keeps the given aspect ratio.
 */
public class VideoLayoutParams {

	public static ViewGroup.LayoutParams computeContainerSize(Context context, int width, int height) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		return new ViewGroup.LayoutParams(screenWidth, screenWidth * height / width);
	}
}
