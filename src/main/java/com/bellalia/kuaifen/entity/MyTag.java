package com.bellalia.kuaifen.entity;

/**
 * 标签: a circle tag, by id and title.
 */
public class MyTag {

	private String id;

	private String title;

	public MyTag(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
