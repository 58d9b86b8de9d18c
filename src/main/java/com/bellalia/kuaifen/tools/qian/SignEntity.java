package com.bellalia.kuaifen.tools.qian;

/**
 * One day of the sign-in calendar: 0 signed, 1 an ordinary day, 2 today.
 */
public class SignEntity {

	private int dayType;

	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = dayType;
	}

	@Override
	public String toString() {
		return String.valueOf(dayType);
	}
}
