/*
 * ORMLite maps each BackInfo to a row of tb_backinfo; the contact count and creation time are kept
 * as strings, and uid ties the row to a user.
 */
package com.bellalia.kuaifen.tools.dborm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 通讯录备份: one named backup of the contacts, with the count of contacts in it.
 */
@DatabaseTable(tableName = "tb_backinfo")
public class BackInfo {

	/**
	 * Assigned by the database when the row is created; zero until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(columnName = "uid")
	private String uid;

	@DatabaseField(columnName = "title")
	private String title;

	@DatabaseField(columnName = "number")
	private String number;

	@DatabaseField(columnName = "create_time")
	private String create_time;

	/**
	 * ORMLite needs the no-argument constructor to build objects from rows read back by queries.
	 */
	public BackInfo() {
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
