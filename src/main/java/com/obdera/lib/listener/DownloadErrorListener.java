/*
 * Callback for a failed download, receiving a message.
 */
package com.obdera.lib.listener;

/**
 * 下载失败
 */
public interface DownloadErrorListener {

	void onError(String msg);
}
