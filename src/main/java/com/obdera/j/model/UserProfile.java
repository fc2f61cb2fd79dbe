/*
 * Plain mutable holder for a user's account and display data, from login name and password to
 * nickname, avatar and token.
 */
package com.obdera.j.model;

/**
 * 数据对象
 */
public class UserProfile {
	private String name;
	private String password;
	private String email;
	private String phone;
	private String nickname;
	private String avatar;
	/**
	 * Like every field here, token is null until setToken is called; nothing checks or transforms
	 * the stored values.
	 */
	private String token;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
