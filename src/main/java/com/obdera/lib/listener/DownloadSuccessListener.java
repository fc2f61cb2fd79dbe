package com.obdera.lib.listener;

/**
 * 下载完成, 参数为保存的文件路径
 */
public interface DownloadSuccessListener {

	/**
	 * Takes varargs, so one call may report zero, one or several saved paths.
	 */
	void onSuccess(String... saveFilePath);
}
