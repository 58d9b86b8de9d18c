/*
 * Clips each draw to a rounded rectangle before the image is drawn, so the image's corners are cut
 * off.
 */
package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners, a fifth of its shorter side.
 */
public class CornerImageView extends ImageView {

	private final Path path = new Path();

	public CornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 100 by 60 view gets a radius of 12; the path is reset so shapes from earlier draws do
		// not pile up.
		float radius = Math.min(getWidth(), getHeight()) / 5f;
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
