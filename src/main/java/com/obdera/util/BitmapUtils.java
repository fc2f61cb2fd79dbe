/*
 * Downloads a remote image to a local file over HttpURLConnection, or writes a Bitmap as JPEG. The
 * download copies into a sibling ".tmp" file and renames it only after the whole body is copied,
 * so a partial body is never left under the target name. saveImage, downloadToFile and download
 * all call the same routine.
 */
package com.obdera.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载和保存
 */
public class BitmapUtils {

	/** 下载 url 到本地文件 path, 文件已存在时不再下载; 成功返回 true */
	public static boolean downloadImage(String url, String path) {
		if (StringUtil.isBlank(url) || StringUtil.isBlank(path)) {
			return false;
		}
		File file = new File(path);
		// An existing but empty file is treated as missing and is downloaded again.
		if (file.exists() && file.length() > 0) {
			return true;
		}
		HttpURLConnection conn = null;
		File tmp = new File(path + ".tmp");
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 returns false before the temporary file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			// The result is whatever renameTo reports, so a failed rename returns false and leaves
			// the .tmp file in place.
			return tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the partial temporary file after a failed copy.
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static boolean saveImage(String url, String path) {
		return downloadImage(url, path);
	}

	public static boolean downloadToFile(String url, String path) {
		return downloadImage(url, path);
	}

	public static boolean download(String url, String path) {
		return downloadImage(url, path);
	}

	/** 以 JPEG 质量 quality 保存图片 */
	public static boolean saveToFile(Bitmap bitmap, String path, int quality) {
		if (bitmap == null || StringUtil.isBlank(path)) {
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(path);
			try {
				// compress's own success flag is returned, and close still runs afterwards.
				return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
