/*
 * Holds one circle post through getter and setter pairs with no logic. Every scalar field is a
 * String, including counts such as forward and praise and the isPraise marker, so callers compare
 * or parse them themselves. The two URL lists are stored and returned by reference, not copied, so
 * changes made through a returned list alter the post itself. Fields left unset stay null, and
 * that includes both lists.
 */
package com.bellalia.kuaifen.entity;

import java.util.List;

/**
 * 圈子帖子: one post of the circle as the screens show it (also handed to the forward screen as JSON).
 */
public class Post {

	private String tid;

	private String uid;

	private String content;

	private String nick;

	private String headimg;

	/**
	 * Up to three tags are held in fixed fields rather than a list; any that are unused stay null.
	 */
	private String tag1;

	private String tag2;

	private String tag3;

	private String time;

	private String forward;

	private String praise;

	private String isPraise;

	private String surplus;

	private String price;

	private String top;

	/**
	 * The post's image URLs, in the order the setter received them.
	 */
	private List<String> imgUrlList;

	/**
	 * The URLs tied to the post's praises, kept apart from its own images.
	 */
	private List<String> praiseUrlList;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getTag1() {
		return tag1;
	}

	public void setTag1(String tag1) {
		this.tag1 = tag1;
	}

	public String getTag2() {
		return tag2;
	}

	public void setTag2(String tag2) {
		this.tag2 = tag2;
	}

	public String getTag3() {
		return tag3;
	}

	public void setTag3(String tag3) {
		this.tag3 = tag3;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public List<String> getImgUrlList() {
		return imgUrlList;
	}

	public void setImgUrlList(List<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}

	public List<String> getPraiseUrlList() {
		return praiseUrlList;
	}

	public void setPraiseUrlList(List<String> praiseUrlList) {
		this.praiseUrlList = praiseUrlList;
	}

	@Override
	public String toString() {
		// Shows only tid, uid and content, without quotes, so that log lines stay short; null
		// fields print as null.
		return "Post{tid=" + tid + ", uid=" + uid + ", content=" + content + "}";
	}
}
