/*
 * Downloads an image from a URL to a local path through BitmapUtils.
 */
package com.obdera.lib.util;

import com.obdera.util.BitmapUtils;

/**
 * 保存讲义图片: 下载 url 到本地路径
 */
public class ImageUtil {

	public static boolean save(String url, String path) {
		return BitmapUtils.downloadImage(url, path);
	}
}
