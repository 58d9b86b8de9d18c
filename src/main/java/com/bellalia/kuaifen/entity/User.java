package com.bellalia.kuaifen.entity;

/**
 * 登录用户: phone, password and the device id sent with the login.
 */
public class User {

	private String phone;

	private String pwd;

	private String uuid;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
