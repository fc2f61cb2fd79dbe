/*
 * Adapts download callbacks to storage: state, progress and completion are written through
 * DownloadDao, keyed by the cware id and video id, and checkFile passes the finished file to
 * PlayerDownloadHelper.
 */
package com.obdera.yuanjian.course.player.utils;

import android.content.Context;

import com.obdera.classroom.cwarepackage.download.DownloadSettings;
import com.obdera.download.down.DownloadIndex;
import com.obdera.download.down.DownloadListener2;
import com.obdera.util.NetworkUtil;
import com.obdera.yuanjian.course.data.DownloadDao;

import java.io.File;

/**
 * 视频的下载监听,封装操作
 *
 */
public class PlayerDownloadListener implements DownloadListener2 {
    private Context context;

    public PlayerDownloadListener(Context context) {
        this.context = context;
    }

    /**
     * 状态改变的监听
     */
    @Override
    public void onStateChanged(DownloadIndex downloadInfo, int state) {
        DownloadDao.updateFileSize(state, downloadInfo.getCwareId(),
                downloadInfo.getVideoId());
    }

    /**
     * 是否停止的判断
     */
    @Override
    public boolean onStopRequested() {
        // Stops when not on wifi and the download check is enabled; e.g. mobile data with the
        // check on gives true.
        return !NetworkUtil.isWifiConnected(context) && DownloadSettings.isDownloadCheckEnabled();
    }

    /**
     * 下载状态
     */
    @Override
    public void onProgress(DownloadIndex downloadInfo, int downloadsize) {
        DownloadDao.updateDownloadSize(downloadsize, downloadInfo.getCwareId(), downloadInfo.getVideoId());
    }

    /**
     * 完成下载的监听
     */
    @Override
    public void onComplete(DownloadIndex downloadInfo) {
        DownloadDao.markDownloadComplete(downloadInfo.getCwareId(), downloadInfo.getVideoId());
    }

    @Override
    public boolean checkFile(File file, DownloadIndex info) {
        // true means post-processing failed (unzip or encoding); false means success.
        return PlayerDownloadHelper.handleDownloadedFile(file, info, context);
    }

}
