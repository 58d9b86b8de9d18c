package com.bellalia.kuaifen.tools.view.selectmenu.holder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The article tags of the filter menu, as the server lists them; a tap reports the tag's id.
 */
public class SortHolder {

	public interface OnSortInfoSelectedListener {
		void onSortInfoSelected(String id);
	}

	private Context context;
	private LinearLayout rootView;
	private OnSortInfoSelectedListener listener;

	public SortHolder(Context context) {
		this.context = context;
		rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundColor(Color.WHITE);
	}

	public View getRootView() {
		return rootView;
	}

	public void setOnSortInfoSelectedListener(OnSortInfoSelectedListener listener) {
		this.listener = listener;
	}

	/** Its callers load the tags off the UI thread, so the rows are built on it. */
	public void setData(final List<Map<String, String>> tags) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				rootView.removeAllViews();
				for (final Map<String, String> tag : tags) {
					TextView row = new TextView(context);
					row.setText(tag.get("title"));
					row.setPadding(40, 30, 40, 30);
					row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onSortInfoSelected(tag.get("id"));
							}
						}
					});
					rootView.addView(row);
				}
			}
		});
	}
}
