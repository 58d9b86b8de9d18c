/*
 * Groups the view references for one item: a corner head image, nick and title text, forward,
 * praise and time text, three tag TextViews, a selector CheckBox, grids for photos and heads,
 * image containers, a zanBtn, and a checked flag. All fields are public and most also have getters
 * and setters that read and write the same field, so both ways of access stay in step. The holder
 * creates no views or lists itself; every reference is null until a caller assigns it.
 */
package com.bellalia.kuaifen.entity;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bellalia.kuaifen.tools.view.FeedGridView;
import com.bellalia.kuaifen.tools.view.FeedHeaderGridView;
import com.bellalia.kuaifen.tools.view.NetCornerImageView;

import java.util.List;

public class QuanHolder {
	public NetCornerImageView headimg;
	public TextView nick;
	public TextView title;
	public TextView forward;
	public TextView praise;
	public TextView time;
	public TextView tag1;
	public TextView tag2;
	public TextView tag3;
	public CheckBox selector;
	/**
	 * gird is typed as a plain GridView and, unlike gv_photo and gv_head, has no accessor.
	 */
	public GridView gird;
	public FeedGridView gv_photo;
	public FeedHeaderGridView gv_head;
	public LinearLayout img;
	public ImageView zanBtn;
	/**
	 * Starts as true for every new holder; setChecked and isChecked read and write this same
	 * field.
	 */
	public boolean isChecked=true;

	/**
	 * Stays null until setPraiseList or setImageList assigns a list; the holder never allocates
	 * one.
	 */
	public List<NetCornerImageView> praiseList;
	public List<NetworkImageView> imageList;
	public LinearLayout imglist;

	public NetCornerImageView getHeadimg() {
		return headimg;
	}

	public void setHeadimg(NetCornerImageView headimg) {
		this.headimg = headimg;
	}

	public TextView getNick() {
		return nick;
	}

	public void setNick(TextView nick) {
		this.nick = nick;
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	public LinearLayout getImg() {
		return img;
	}

	public void setImg(LinearLayout img) {
		this.img = img;
	}

	public TextView getTag1() {
		return tag1;
	}

	public void setTag1(TextView tag1) {
		this.tag1 = tag1;
	}

	public TextView getTag2() {
		return tag2;
	}

	public void setTag2(TextView tag2) {
		this.tag2 = tag2;
	}

	public TextView getTag3() {
		return tag3;
	}

	public void setTag3(TextView tag3) {
		this.tag3 = tag3;
	}

	public TextView getTime() {
		return time;
	}

	public void setTime(TextView time) {
		this.time = time;
	}

	public TextView getForward() {
		return forward;
	}

	public void setForward(TextView forward) {
		this.forward = forward;
	}

	public LinearLayout getImglist() {
		return imglist;
	}

	public void setImglist(LinearLayout imglist) {
		this.imglist = imglist;
	}

	public TextView getPraise() {
		return praise;
	}

	public void setPraise(TextView praise) {
		this.praise = praise;
	}

	public CheckBox getSelector() {
		return selector;
	}

	public void setSelector(CheckBox selector) {
		this.selector = selector;
	}

	public List<NetCornerImageView> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<NetCornerImageView> praiseList) {
		this.praiseList = praiseList;
	}

	public List<NetworkImageView> getImageList() {
		return imageList;
	}

	public void setImageList(List<NetworkImageView> imageList) {
		this.imageList = imageList;
	}

	public FeedGridView getGv_photo() {
		return gv_photo;
	}

	public void setGv_photo(FeedGridView gv_photo) {
		this.gv_photo = gv_photo;
	}

	public FeedHeaderGridView getGv_head() {
		return gv_head;
	}

	public void setGv_head(FeedHeaderGridView gv_head) {
		this.gv_head = gv_head;
	}

	public ImageView getZanBtn() {
		return zanBtn;
	}

	public void setZanBtn(ImageView zanBtn) {
		this.zanBtn = zanBtn;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
