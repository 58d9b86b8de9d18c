package com.bellalia.kuaifen.entity;

import android.widget.TextView;

/**
 * Holds the view of a tag row and the id of the tag it shows.
 */
public class TagHolder {

	public TextView name;

	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
