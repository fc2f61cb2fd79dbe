/*
 * Serializable tip record for the scene store. Setters are provided for tip and level, and getters
 * for content, flag and style. level starts at -1 and tag at "A". tag has no accessor, and nothing
 * here sets enabled, so isEnabled stays false on a new instance.
 */
package com.obdera.yuanjian.db2;

import com.obdera.util.DateUtils;

import java.io.Serializable;

/**
 * 情景化记录
 */
@SuppressWarnings("serial")
public class SenceRecord implements Serializable {
	private String tip;
	private String content;
	private int style;
	private int flag;
	private int level = -1;
	private String tag = "A";// 默认为A
	private boolean enabled;

	public String getContent() {
		return content;
	}

	public int getFlag() {
		return flag;
	}

	public int getStyle() {
		return style;
	}

	/**
	 * Reads the clock on each call through DateUtils.nowDateTime and returns no stored field, so
	 * two calls can return different values.
	 */
	public String getCurrentTime() {
		return DateUtils.nowDateTime();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setStyle(int style) {
		this.style = style;
	}

}
