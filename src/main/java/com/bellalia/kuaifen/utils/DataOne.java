package com.bellalia.kuaifen.utils;

import java.util.Map;

/**
 * An answer whose payload is one object: data (e.g. the logged-in user's fields), or result in the
 * older login answer with its code.
 */
public class DataOne {

	private String status;

	private String msg;

	private String code;

	private Map<String, String> data;

	private Map<String, String> result;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public Map<String, String> getData() {
		return data;
	}

	public Map<String, String> getResult() {
		return result;
	}
}
