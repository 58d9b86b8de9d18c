package com.bellalia.kuaifen.utils;

import java.util.List;
import java.util.Map;

/**
 * An answer whose payload is a list of rows.
 */
public class DataThree {

	private String status;

	private String msg;

	private List<Map<String, String>> data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public List<Map<String, String>> getData() {
		return data;
	}
}
