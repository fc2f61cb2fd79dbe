/*
 * Gives short names to the handout font-size setting stored by PlayerConfig.
 */
package com.obdera.media.player;

import com.obdera.player.video.PlayerConfig;

/**
 * 讲义显示设置 (背景色, 字号), 见 PlayerConfig
 */
public class PaperSettings extends PlayerConfig {

	public static void setFontSize(int size) {
		// The size is passed on unchanged to setPaperTextSize.
		setPaperTextSize(size);
	}

	public static int getFontSize() {
		return getPaperTextSize();
	}
}
