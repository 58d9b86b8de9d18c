/*
 * Builds the grid anew from the current month on each notifyDataSetChanged: one row of equal
 * height per week and one equal-width TextView per cell, with blank cells before the first up to
 * its weekday. The adapter supplies each day's type by zero-based day index, and the listener
 * hears only taps on today's cell.
 */
package com.bellalia.kuaifen.tools.qian;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 签到日历: this month's days in weeks of seven, from Sunday. A signed day is filled red (its
 * cell selected), today is written in red, and a tap on today's cell is reported.
 */
public class SignView extends LinearLayout {

	/**
	 * SignAdapter turns a stored int into a type by its index in values(), so the declaration
	 * order must stay in step with these values.
	 */
	public enum DayType {
		SIGNED(0), UNSIGNED(1), TODAY(2);

		private final int value;

		DayType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public interface OnTodayClickListener {
		void onTodayClick();
	}

	private CalendarAdapter adapter;
	private OnTodayClickListener onTodayClickListener;

	public SignView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(CalendarAdapter adapter) {
		this.adapter = adapter;
		// Rebuilds now so the new adapter's types show at once.
		notifyDataSetChanged();
	}

	public void setOnTodayClickListener(OnTodayClickListener listener) {
		onTodayClickListener = listener;
	}

	public int getDayOfMonthToday() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public void notifyDataSetChanged() {
		removeAllViews();
		Calendar calendar = Calendar.getInstance();
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Counts the cells before the first: if the first falls on a Wednesday, DAY_OF_WEEK is 4
		// and three blanks lead, and with 31 days that makes 34 cells in five rows.
		int blank = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		LinearLayout week = null;
		for (int cell = 0; cell < blank + days; cell++) {
			if (cell % 7 == 0) {
				week = new LinearLayout(getContext());
				addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
			TextView day = new TextView(getContext());
			day.setGravity(Gravity.CENTER);
			// Blank cells stay empty; the cell index minus blank gives the zero-based day, and
			// reading its type needs an adapter set before the first rebuild.
			if (cell >= blank) {
				showDay(day, cell - blank);
			}
			week.addView(day, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	private void showDay(TextView day, int position) {
		DayType type = adapter.getType(position);
		day.setText(String.valueOf(position + 1));
		day.setSelected(type == DayType.SIGNED);
		day.setBackgroundColor(type == DayType.SIGNED ? Color.parseColor("#E8453C") : Color.TRANSPARENT);
		day.setTextColor(type == DayType.SIGNED ? Color.WHITE : position + 1 == getDayOfMonthToday() ? Color.parseColor("#E8453C") : Color.DKGRAY);
		// Today's cell takes the tap whatever its type, signed or not.
		if (position + 1 == getDayOfMonthToday()) {
			day.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTodayClickListener != null) {
						onTodayClickListener.onTodayClick();
					}
				}
			});
		}
	}
}
