/*
 * Redraws whenever the attached ViewPager selects a page, reading the page count and current page
 * at draw time; nothing is drawn until setViewPager is given a pager that has an adapter.
 */
package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the current page's dot is filled.
 */
public class MCirclePageIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private float padding;

	public MCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		invalidate();
	}

	/**
	 * The space between two dots, in pixels.
	 */
	public void setPadding(float padding) {
		this.padding = padding;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// Dots take up half the view's height; all use one color, and only the fill style tells
		// the current page apart.
		float radius = getHeight() / 4f;
		float step = 2 * radius + padding;
		// Centers the row: with width 200, height 20, padding 10 and three dots, the radius is 5,
		// the step 20, and the centers fall at 80, 100 and 120.
		float x = (getWidth() - count * step + padding) / 2 + radius;
		for (int i = 0; i < count; i++, x += step) {
			paint.setStyle(i == viewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(0xFFFF5900);
			canvas.drawCircle(x, getHeight() / 2f, radius, paint);
		}
	}
}
