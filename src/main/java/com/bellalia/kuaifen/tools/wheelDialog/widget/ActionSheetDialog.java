/*
 * Builds a dialog column anchored to the bottom of the screen. builder creates the dialog and a
 * hidden title row, setTitle reveals that row, each addSheetItem appends a colored row, and show
 * appends the cancel row and opens the dialog. builder must run before any other setter, because
 * the setters use the dialog and column it creates. Item rows take their number from the column's
 * child count, so the title row, even while hidden, makes the first item 1.
 */
package com.bellalia.kuaifen.tools.wheelDialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.kuaifen.R;

/**
 * 底部选择框: a title, then one row per item and a cancel row. Tapping an item closes the sheet
 * and tells its listener the item's place, counted from 1.
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout content;
	private TextView title;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		title = row("", Color.GRAY);
		title.setVisibility(View.GONE);
		content.addView(title);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(content);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setTitle(String text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The count is read before the row is added: with only the title present, the first item
		// gets 1, the next 2, and so on.
		final int which = content.getChildCount();
		TextView item = row(text, Color.parseColor(color.color));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		content.addView(item);
		return this;
	}

	/**
	 * The cancel row is added here rather than in builder, so it comes after every item added
	 * before show. It only closes the dialog and reports nothing.
	 */
	public void show() {
		TextView cancel = row("取消", Color.BLACK);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		content.addView(cancel);
		dialog.show();
	}

	private TextView row(String text, int color) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextColor(color);
		row.setTextSize(18);
		row.setGravity(Gravity.CENTER);
		row.setPadding(0, 30, 0, 30);
		return row;
	}
}
