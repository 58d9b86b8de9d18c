package com.bellalia.kuaifen.tools.dborm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 导入记录: how many numbers the user has imported in all (title holds the count).
 */
@DatabaseTable(tableName = "tb_history")
public class History {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(columnName = "uid")
	private String uid;

	@DatabaseField(columnName = "title")
	private String title;

	public History() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
