package com.bellalia.kuaifen.entity;

/**
 * 推荐: a recommended article of the home page, by id, title and image address.
 */
public class Recommend {

	private String id;

	private String title;

	private String img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
