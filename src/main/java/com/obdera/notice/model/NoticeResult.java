/*
 * Carries one parsed notice reply: status code, message and notice list. The defaults, code -1 and
 * an empty list, stay in place when the reply is empty or fails JSON parsing.
 */
package com.obdera.notice.model;

import java.util.ArrayList;
import java.util.List;

public class NoticeResult {
	private int code = -1;
	private String msg = null;
	private List<Notice> notices = new ArrayList<Notice>();

	public int getCode() {
		return code;
	}

	public List<Notice> getNotices() {
		return notices;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setNotices(List<Notice> notices) {
		this.notices = notices;
	}
}
