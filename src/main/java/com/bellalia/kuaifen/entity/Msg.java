package com.bellalia.kuaifen.entity;

/**
 * 推送信息, parsed by Gson from the push payload {title, content}.
 */
public class Msg {

	private String title;

	private String content;

	private int num;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
