/*
 * Mutable holder for an account name, password, session key and device id, with a getter and a
 * setter per field and no checks; every field starts as null.
 */
package com.obdera.j.model;

/**
 * 数据对象
 */
public class AccountCredentials {
	private String account;
	private String password;
	private String sessionKey;
	private String deviceId;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
