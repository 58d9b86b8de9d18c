/*
 * Builds a dark vertical popup of three text rows and routes a tap to one of three listener
 * methods by the row's index. Each tap dismisses the popup first; with no listener set, that
 * dismissal is all that happens.
 */
package com.bellalia.kuaifen.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The ad screens' drop-down menu: my articles, my ad settings and help, one row each.
 */
public class MyMenuPopupWindow extends PopupWindow {

	public interface onPopupMenuItemClickListener {
		void onMyFavoritesButtunClick();

		void onMyOrderButtunClick();

		void onMyHelpButtunClick();
	}

	private Activity activity;
	private LinearLayout rows;
	private onPopupMenuItemClickListener listener;

	public MyMenuPopupWindow(Activity activity, int width, int height) {
		super(width, height);
		this.activity = activity;
		rows = new LinearLayout(activity);
		rows.setOrientation(LinearLayout.VERTICAL);
		rows.setBackgroundColor(Color.DKGRAY);
		addRow("我的文章", 0);
		addRow("广告设置", 1);
		addRow("帮助", 2);
		setContentView(rows);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background, here transparent, lets the outside touches enabled above dismiss
		// the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * which picks the callback: 0 and 1 each have their own, and any other value goes to the help
	 * callback.
	 */
	private void addRow(String title, final int which) {
		TextView row = new TextView(activity);
		row.setText(title);
		row.setTextColor(Color.WHITE);
		row.setPadding(24, 16, 24, 16);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener == null) {
					return;
				}
				if (which == 0) {
					listener.onMyFavoritesButtunClick();
				} else if (which == 1) {
					listener.onMyOrderButtunClick();
				} else {
					listener.onMyHelpButtunClick();
				}
			}
		});
		rows.addView(row);
	}

	public void setOnPopupMenuItemClickListener(onPopupMenuItemClickListener listener) {
		this.listener = listener;
	}
}
