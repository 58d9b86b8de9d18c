package com.bellalia.kuaifen.entity;

import android.widget.TextView;

/**
 * The views of one bill row.
 */
public class BillHolder {

	public TextView title;

	public TextView price;

	public TextView billTime;
}
