/*
 * Writes text to a file through FileUtils, passing the password along.
 */
package com.obdera.lib.util;

import com.obdera.util.FileUtils;

/**
 * 写文件, 口令非空时以 AES 加密内容 (见 FileUtils.writeStringToFile)
 */
public class FileUtil {

	public static boolean writeFile(String path, String content, String password) {
		// The returned flag is whatever writeStringToFile reports as success.
		return FileUtils.writeStringToFile(path, content, password);
	}
}
