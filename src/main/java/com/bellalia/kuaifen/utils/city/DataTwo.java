package com.bellalia.kuaifen.utils.city;

import java.util.List;
import java.util.Map;

/**
 * A paged list answer: data holds the page, total and rows, and on some lists the tags, intro or
 * bill types.
 */
public class DataTwo {

	private String status;

	private String msg;

	private Page data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public Page getData() {
		return data;
	}

	public static class Page {

		private String page;

		private String total;

		private List<Map<String, String>> rows;

		private Tags tags;

		private String intro;

		private List<Map<String, String>> types;

		public String getPage() {
			return page;
		}

		public String getTotal() {
			return total;
		}

		public List<Map<String, String>> getRows() {
			return rows;
		}

		public Tags getTags() {
			return tags;
		}

		public String getIntro() {
			return intro;
		}

		public List<Map<String, String>> getTypes() {
			return types;
		}
	}

	public static class Tags {

		private List<Map<String, String>> rows;

		public List<Map<String, String>> getRows() {
			return rows;
		}
	}
}
