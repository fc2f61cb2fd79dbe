/*
 * Response with one randomly drawn student: code and message, plus the user id, login name, full
 * name, avatar URL and class name, all as strings.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;

/**
 * 随机提问（摇一摇）抽中的学生
 */
public class GsonShakeOneStudent implements Serializable {
	private String code;
	private String msg;
	private String userID;
	private String username;
	private String fullname;
	private String iconurl;
	private String className;

	public String getCode() {
		return code;
	}

	public String getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getFullname() {
		return fullname;
	}

	public String getIconurl() {
		return iconurl;
	}

	public String getClassName() {
		return className;
	}
}
