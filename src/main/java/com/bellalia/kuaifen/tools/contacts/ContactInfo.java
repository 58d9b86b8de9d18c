/*
 * A contact as moved between the contacts provider and backup files: one name and a mutable list
 * of numbers.
 */
package com.bellalia.kuaifen.tools.contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人: a name and its phone numbers.
 */
public class ContactInfo {

	public static class PhoneInfo {

		public String number;

		public PhoneInfo(String number) {
			this.number = number;
		}
	}

	private String name;

	private List<PhoneInfo> phoneList = new ArrayList<PhoneInfo>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PhoneInfo> getPhoneList() {
		return phoneList;
	}

	@Override
	public String toString() {
		// The name followed by the number count with no separator; a null name with no numbers
		// gives null0.
		return name + phoneList.size();
	}
}
