/*
 * One shared instance holds a width factor and a height factor; init must run first, since until
 * then both factors are 1 and sizes pass through unchanged.
 */
package com.bellalia.kuaifen.tools.qian;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales sizes given for a 1080 x 1920 design to this screen.
 */
public class ResolutionUtil {

	private static final ResolutionUtil instance = new ResolutionUtil();

	private float horizontal = 1;

	private float vertical = 1;

	public static ResolutionUtil getInstance() {
		return instance;
	}

	public void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// On a 720-pixel-wide screen this is 0.667, so formatHorizontal(300) gives 200.
		horizontal = metrics.widthPixels / 1080f;
		vertical = metrics.heightPixels / 1920f;
	}

	public float formatHorizontal(int value) {
		return value * horizontal;
	}

	public float formatVertical(int value) {
		return value * vertical;
	}
}
