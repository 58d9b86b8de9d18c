/*
 * Holds a title TextView and a checked CheckBox.
 */
package com.bellalia.kuaifen.entity;

import android.widget.CheckBox;
import android.widget.TextView;

public class SearchHolder {
	public TextView title;
	public CheckBox checked;
}
