/*
 * Renames two inherited SdCardUtil calls: isSdCardMounted calls isExternalStorageReady and
 * getStoragePaths calls findSdCardPaths.
 */
package com.obdera.frame.util;

import com.obdera.util.SdCardUtil;

/**
 * 存储卡状态及路径, 见 SdCardUtil
 */
public class StorageUtil extends SdCardUtil {

	public static boolean isSdCardMounted() {
		return isExternalStorageReady();
	}

	public static String[] getStoragePaths() {
		return findSdCardPaths();
	}
}
