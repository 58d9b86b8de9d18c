/*
 * Holds the home page answer: status and msg, with the payload nested in data.
 */
package com.bellalia.kuaifen.utils;

import java.util.List;
import java.util.Map;

/**
 * The home page's answer: data holds the carousel and the articles.
 */
public class DataFour {

	private String status;

	private String msg;

	private Main data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public Main getData() {
		return data;
	}

	/**
	 * Each list is made of rows of string-keyed string values; either list is null when its key is
	 * missing.
	 */
	public static class Main {

		private List<Map<String, String>> carousel;

		private List<Map<String, String>> article;

		public List<Map<String, String>> getCarousel() {
			return carousel;
		}

		public List<Map<String, String>> getArticle() {
			return article;
		}
	}
}
