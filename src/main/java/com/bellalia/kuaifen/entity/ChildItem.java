package com.bellalia.kuaifen.entity;

/**
 * An answer under a help question.
 */
public class ChildItem {

	private String title;

	public ChildItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
