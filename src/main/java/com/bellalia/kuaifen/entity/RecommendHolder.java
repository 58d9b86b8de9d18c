/*
 * Holds an image, a flag ImageView and four TextViews (title, nowProce, oldProce, rebate), with a
 * public field and accessors for each.
 */
package com.bellalia.kuaifen.entity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.kuaifen.tools.view.roundedimageview.RoundedImageView;

public class RecommendHolder {
	
	
	
	/**
	 * Returns the field typed as ImageView even though it holds a RoundedImageView, so a caller
	 * must cast to use RoundedImageView methods.
	 */
	public ImageView getImg() {
		return img;
	}
	/**
	 * Accepts only a RoundedImageView, matching the field's declared type rather than the getter's
	 * return type.
	 */
	public void setImg(RoundedImageView img) {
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

	public RoundedImageView img;
	public ImageView flag;
	public TextView title;
	public TextView nowProce;
	public TextView oldProce;
	public TextView rebate;
}
