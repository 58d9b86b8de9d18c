/*
 * Holds an image, a flag ImageView and four TextViews (title, nowProce, oldProce, rebate) for one
 * item. The fields are public and declared after their accessors, so a caller can go through
 * either the getters and setters or the fields and reach the same values. Nothing is set on
 * construction.
 */
package com.bellalia.kuaifen.entity;

import android.widget.ImageView;
import android.widget.TextView;

public class GuangCategoryHolder {




	public ImageView getImg() {
		return img;
	}
	public void setImg(ImageView img) {
		this.img = img;
	}
	public ImageView getFlag() {
		return flag;
	}
	public void setFlag(ImageView flag) {
		this.flag = flag;
	}
	
	public TextView getTitle() {
		return title;
	}
	public void setTitle(TextView title) {
		this.title = title;
	}
	public TextView getNowProce() {
		return nowProce;
	}
	public void setNowProce(TextView nowProce) {
		this.nowProce = nowProce;
	}
	public TextView getOldProce() {
		return oldProce;
	}
	public void setOldProce(TextView oldProce) {
		this.oldProce = oldProce;
	}
	public TextView getRebate() {
		return rebate;
	}
	public void setRebate(TextView rebate) {
		this.rebate = rebate;
	}

	public ImageView img;
	public ImageView flag;
	public TextView title;
	public TextView nowProce;
	public TextView oldProce;
	public TextView rebate;
}
