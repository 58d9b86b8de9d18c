/*
 * An ORMLite row of tb_hufen with name, photo address, uid and phone, plus two flags: checked,
 * which a list can toggle, and flag. The three-argument constructor leaves phone unset and both
 * flags false.
 */
package com.bellalia.kuaifen.tools.dborm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 互粉: a user in the mutual-follow list, and whether the row is checked.
 */
@DatabaseTable(tableName = "tb_hufen")
public class Hufen {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(columnName = "username")
	private String username;

	@DatabaseField(columnName = "photo")
	private String photo;

	@DatabaseField(columnName = "uid")
	private String uid;

	@DatabaseField(columnName = "phone")
	private String phone;

	@DatabaseField(columnName = "checked")
	private boolean checked;

	/**
	 * Stored as its own column and changed only through setFlag; it does not follow checked.
	 */
	@DatabaseField(columnName = "flag")
	private boolean flag;

	public Hufen() {
	}

	public Hufen(String username, String photo, String uid) {
		this.username = username;
		this.photo = photo;
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public String getPhoto() {
		return photo;
	}

	public String getUid() {
		return uid;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * Returns the same value as isChecked, for callers that use the get form.
	 */
	public boolean getChecked() {
		return checked;
	}
}
