/*
 * Holds one decoded server answer: status and msg on every call, plus whichever other fields that
 * call sends, with the rest left unset. Only status and msg can also be set after decoding.
 */
package com.bellalia.kuaifen.utils;

import java.util.List;
import java.util.Map;

/**
 * The server's usual answer (Gson; JSON keys are the field names): status "1" ok or "0" with msg,
 * and the fields that single calls add. isAll is sent as "isAll".
 */
public class Data {

	private String status;

	private String msg;

	/**
	 * Each row is one record with its keys mapped to string values; the list is null when the
	 * answer carries no rows.
	 */
	private List<Map<String, String>> rows;

	/**
	 * The count is kept as text, as sent.
	 */
	private String total;

	private String token;

	private String version;

	private String url;

	private String yuer;

	private String in;

	private String out;

	private String name;

	private String account;

	private String bean;

	private String share_count;

	private String share_id;

	private String bbs_top_total;

	private String bbs_top_used;

	private String bbs_top_price;

	private String bbs_top_day;

	private String photos;

	/**
	 * The String fields stay null when absent, but these ints and isAll default to 0 and false. A
	 * missing key therefore reads the same as a sent zero or false.
	 */
	private int mutual_total;

	private int mutual_used;

	private boolean isAll;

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

	public List<Map<String, String>> getRows() {
		return rows;
	}

	public String getTotal() {
		return total;
	}

	public String getToken() {
		return token;
	}

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getYuer() {
		return yuer;
	}

	public String getIn() {
		return in;
	}

	public String getOut() {
		return out;
	}

	public String getName() {
		return name;
	}

	public String getAccount() {
		return account;
	}

	public String getBean() {
		return bean;
	}

	public String getShare_count() {
		return share_count;
	}

	public String getShare_id() {
		return share_id;
	}

	public String getBbs_top_total() {
		return bbs_top_total;
	}

	public String getBbs_top_used() {
		return bbs_top_used;
	}

	public String getBbs_top_price() {
		return bbs_top_price;
	}

	public String getBbs_top_day() {
		return bbs_top_day;
	}

	public String getPhotos() {
		return photos;
	}

	public int getMutual_total() {
		return mutual_total;
	}

	public int getMutual_used() {
		return mutual_used;
	}

	public boolean isAll() {
		return isAll;
	}
}
