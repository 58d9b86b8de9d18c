/*
 * Builds a white vertical panel with one padded row. Tapping the row calls onFilterSelected on the
 * listener from setOnFilterSelectedListener, and does nothing while no listener is set.
 * getRootView hands out the panel for a menu to show.
 */
package com.bellalia.kuaifen.tools.view.selectmenu.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The filter panel of the filter menu: one choice, all articles.
 */
public class FilterHolder {

	public interface OnFilterSelectedListener {
		void onFilterSelected();
	}

	private Context context;
	private LinearLayout rootView;
	private OnFilterSelectedListener listener;

	public FilterHolder(Context context) {
		this.context = context;
		rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(Color.WHITE);
		TextView row = new TextView(context);
		row.setText("全部");
		row.setPadding(40, 30, 40, 30);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener can be set after the row is built, so it is read at tap time.
				if (listener != null) {
					listener.onFilterSelected();
				}
			}
		});
		rootView.addView(row);
	}

	public View getRootView() {
		return rootView;
	}

	public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
		this.listener = listener;
	}
}
