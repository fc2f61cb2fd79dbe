package com.obdera.frame.util;

import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;

/**
 * 下载目录, 见 DownloadPathUtil
 */
public class TaskPresenter extends DownloadPathUtil {
}
