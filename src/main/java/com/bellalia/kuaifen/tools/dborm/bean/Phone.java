/*
 * An ORMLite row of tb_phone holding a name, a number and the uid of the user it belongs to; id is
 * assigned by the database on insert.
 */
package com.bellalia.kuaifen.tools.dborm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 号码库: a number fetched for the user, waiting to be imported into the contacts.
 */
@DatabaseTable(tableName = "tb_phone")
public class Phone {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = "phone")
	private String phone;

	@DatabaseField(columnName = "uid")
	private String uid;

	public Phone() {
	}

	public Phone(String name, String phone, String uid) {
		this.name = name;
		this.phone = phone;
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// For name A, phone 1 and uid 2 this gives Phone{name=A, phone=1, uid=2}.
		return "Phone{name=" + name + ", phone=" + phone + ", uid=" + uid + "}";
	}
}
