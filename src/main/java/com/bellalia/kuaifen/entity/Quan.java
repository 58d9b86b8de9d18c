/*
 * Holds one circle post for display: author nick and avatar address, title, up to three tags,
 * time, and the forward and praise counts as strings, plus two image lists. No setters exist, so
 * the scalar fields stay null here, while the photo and liker-avatar lists start empty and can be
 * filled through the references their getters return.
 */
package com.bellalia.kuaifen.entity;

import com.bellalia.kuaifen.tools.view.FeedPhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态: a circle post as QuanAdapter shows it, with its photos and the avatars of those who liked it.
 */
public class Quan {

	private String title;
	private String nick;
	private String headimg;
	private String tag1;
	private String tag2;
	private String tag3;
	private String time;
	private String forward;
	private String praise;
	private List<FeedPhotoModel> photoModels = new ArrayList<FeedPhotoModel>();
	private List<FeedPhotoModel> headerModels = new ArrayList<FeedPhotoModel>();

	public String getTitle() {
		return title;
	}

	public String getNick() {
		return nick;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getTag1() {
		return tag1;
	}

	public String getTag2() {
		return tag2;
	}

	public String getTag3() {
		return tag3;
	}

	public String getTime() {
		return time;
	}

	public String getForward() {
		return forward;
	}

	public String getPraise() {
		return praise;
	}

	public List<FeedPhotoModel> getPhotoModels() {
		return photoModels;
	}

	public List<FeedPhotoModel> getHeaderModels() {
		return headerModels;
	}
}
