/*
 * Holds an image, a selector CheckBox, name and flag TextViews, and a phone String.
 */
package com.bellalia.kuaifen.entity;

import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class HufenHolder {
	 public NetworkImageView img;
		public CheckBox selector;
		public TextView name;
		public TextView flag;
		public String phone; 
}
