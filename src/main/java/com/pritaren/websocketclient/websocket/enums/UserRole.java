/*
 * Each constant holds the string code that LoginReq.setRole expects.
 */
package com.pritaren.websocketclient.websocket.enums;

/**
 * Roles a terminal logs in with (LoginReq.role).
 */
public enum UserRole {
	/**
	 * The teacher test passes "20", ROLE_TEACHER's code, directly.
	 */
	ROLE_STUDENT("10"),
	ROLE_TEACHER("20");

	private final String role;

	UserRole(String role) {
		this.role = role;
	}

	public String getRole() {
		return role;
	}
}
