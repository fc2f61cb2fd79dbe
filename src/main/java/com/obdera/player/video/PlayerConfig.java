/*
 * Static accessors for player and note-paper settings stored through AppPreferences;
 * isEncodeSupported is fixed in code rather than stored.
 */
package com.obdera.player.video;

import com.obdera.frame.extra.AppPreferences;

public class PlayerConfig extends AppPreferences {

	/**
	 * 是否支持文件加密
	 */
	public static boolean isEncodeSupported() {
		return false;
	}

	/**
	 * 设置笔记纸背景颜色
	 */
	public static void setBackgroundColor(String color) {
		getSettings().putString("background_color", color);
	}

	/**
	 * 获取笔记纸背景颜色设置 默认值=#ecedee
	 */
	public static String getBackgroundColor() {
		return getSettings().getString("background_color", "#ecedee");
	}

	/**
	 * 设置笔记纸文字大小
	 */
	public static void setPaperTextSize(int textsize) {
		getSettings().putInt("paper_text_size", textsize);
	}

	/**
	 * 获取笔记纸文字大小设置 默认值=100
	 */
	public static int getPaperTextSize() {
		return getSettings().getInt("paper_text_size", 100);
	}

	/**
	 * 是否直接使用域名查询视频播放地址
	 */
	public static boolean isPlayVideoDomain() {
		// Defaults to false, so requestPlayUrl asks for a priority IP unless this flag is set.
		return getSettings().getBoolean("play_video_domain", false);
	}

}
