package com.bellalia.kuaifen.tools.view;

/**
 * An image of a post, by its URL.
 */
public class FeedPhotoModel {

	private String localUrl;

	public FeedPhotoModel(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}
}
