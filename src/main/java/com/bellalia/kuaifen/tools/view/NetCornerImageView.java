/*
 * A network-loaded image clipped to a rounded rectangle on each draw; both constructors only pass
 * through to NetworkImageView.
 */
package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A Volley NetworkImageView with rounded corners, a fifth of its shorter side.
 */
public class NetCornerImageView extends NetworkImageView {

	private final Path path = new Path();

	public NetCornerImageView(Context context) {
		super(context);
	}

	public NetCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 5f;
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// Clipping comes before super.onDraw so the loaded bitmap is drawn inside the rounded
		// shape; a 90 by 90 view gets a radius of 18.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
