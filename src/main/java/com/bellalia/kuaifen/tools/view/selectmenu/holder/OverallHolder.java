/*
 * Builds a white vertical panel with one padded row per category, in the order given. A tap
 * reports the row's index as its id to the listener from setOnOverallSelectedListener; with no
 * listener set, taps do nothing. Subclasses such as the course list pass their own titles to the
 * protected constructor.
 */
package com.bellalia.kuaifen.tools.view.selectmenu.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The article categories of the filter menu; a tap reports the category's id (0 for all).
 */
public class OverallHolder {

	public interface OnOverallSelectedListener {
		void onOverallInfoSelected(int id);
	}

	private Context context;
	private LinearLayout rootView;
	private OnOverallSelectedListener listener;

	public OverallHolder(Context context) {
		// Six titles here, giving ids 0 through 5.
		this(context, "全部", "微商干货", "营销技巧", "创业故事", "行业资讯", "生活百科");
	}

	/** A list of these categories, their ids counted from 0. */
	protected OverallHolder(Context context, String... categories) {
		this.context = context;
		rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < categories.length; i++) {
			row(categories[i], i);
		}
	}

	public View getRootView() {
		return rootView;
	}

	public void setOnOverallSelectedListener(OnOverallSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * id is fixed when the row is built, so a row keeps its index even if the listener changes
	 * later.
	 */
	private void row(String title, final int id) {
		TextView row = new TextView(context);
		row.setText(title);
		row.setPadding(40, 30, 40, 30);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onOverallInfoSelected(id);
				}
			}
		});
		rootView.addView(row);
	}
}
