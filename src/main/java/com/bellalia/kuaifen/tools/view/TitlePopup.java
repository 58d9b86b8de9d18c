/*
 * Builds a horizontal popup bar of actions. Each addAction call appends a text button with the
 * item's drawable on its left, takes an equal share of the width, and records the item's place in
 * the order added. A tap dismisses the popup, then reports the item and that place to the listener
 * from setItemOnClickListener, if one is set. show places the bar to the left of the anchor, level
 * with the anchor's top.
 */
package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The action popup of a circle post: its actions side by side beside the anchor. The second
 * action likes the post, or takes the like back when the post is already liked, and says so.
 */
public class TitlePopup extends PopupWindow {

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	private Context context;
	private boolean praised;
	private LinearLayout actions;
	private List<ActionItem> items = new ArrayList<ActionItem>();
	private OnItemOnClickListener listener;

	public TitlePopup(Context context, int width, int height, boolean praised) {
		super(width, height);
		this.context = context;
		this.praised = praised;
		actions = new LinearLayout(context);
		actions.setBackgroundColor(Color.DKGRAY);
		setContentView(actions);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void addAction(final ActionItem item) {
		final int position = items.size();
		items.add(item);
		TextView action = new TextView(context);
		// Only the second action added (position 1) ignores its title and shows the like or unlike
		// label, chosen by the praised value given to the constructor.
		action.setText(position == 1 ? (praised ? "取消" : "赞") : item.mTitle);
		action.setTextColor(Color.WHITE);
		action.setGravity(Gravity.CENTER);
		action.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onItemClick(item, position);
				}
			}
		});
		actions.addView(action, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		showAsDropDown(anchor, -getWidth(), -anchor.getHeight());
	}
}
