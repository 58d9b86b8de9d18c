/*
 * Abstract source that maps a position to the SignView.DayType shown there.
 */
package com.bellalia.kuaifen.tools.qian;

public abstract class CalendarAdapter {

	public abstract SignView.DayType getType(int position);
}
