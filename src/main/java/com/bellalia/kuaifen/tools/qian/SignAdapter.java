package com.bellalia.kuaifen.tools.qian;

import java.util.List;

/**
 * The days of the month, in order from the first, as the calendar shows them.
 */
public class SignAdapter extends CalendarAdapter {

	private List<SignEntity> days;

	public SignAdapter(List<SignEntity> days) {
		this.days = days;
	}

	@Override
	public SignView.DayType getType(int position) {
		return SignView.DayType.values()[days.get(position).getDayType()];
	}
}
