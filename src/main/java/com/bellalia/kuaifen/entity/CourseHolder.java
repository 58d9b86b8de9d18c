/*
 * Holds public view references for one course item, adding title1 and price TextViews, along with
 * a String aid exposed through a getter and setter.
 */
package com.bellalia.kuaifen.entity;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bellalia.kuaifen.tools.view.NetCornerImageView;

public class CourseHolder {
	public TextView title;
	public TextView zuozhe;
	public TextView pinglun;
	public TextView shoucang;
	public NetworkImageView img;
	public NetCornerImageView touxiang;
	public TextView title1;
	public TextView price;
	public String aid;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}
}
