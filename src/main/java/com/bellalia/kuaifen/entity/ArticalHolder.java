/*
 * Holds public references to one item's title, zuozhe, pinglun and shoucang TextViews and its
 * images, plus a String aid that setAid and direct field access change equally.
 */
package com.bellalia.kuaifen.entity;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bellalia.kuaifen.tools.view.NetCornerImageView;

public class ArticalHolder {
	public TextView title;
	public TextView zuozhe;
	public TextView pinglun;
	public TextView shoucang;
	public NetworkImageView img;
	public NetCornerImageView touxiang;
	public TextView content;
	public String aid;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

}
