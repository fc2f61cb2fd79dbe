/*
 * Extends DownloadInfo with the fields the controller reads and writes while it downloads: the
 * source URL, the target, the state and the byte counts. The target is filePath alone when
 * fileName is null, otherwise fileName inside the folder filePath. The state is one of the
 * constants below, and the controller changes it from its pool threads as well as from callers.
 */
package com.obdera.download.down;

/**
 * One file to download: where from (url), where to (filePath), and how far it got.
 * State: 0 not downloaded, 1 done, 2 waiting / downloading, 3 paused, 4 failed.
 */
public class DownloadTask extends DownloadInfo {

    public static final int STATE_NONE = 0;
    public static final int STATE_DONE = 1;
    /**
     * Set as soon as the task is queued, before a pool thread takes it, so it means waiting as
     * well as downloading.
     */
    public static final int STATE_RUNNING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_FAILED = 4;

    private String url;
    private String filePath;
    private String fileName;
    private int state;
    /**
     * Updated by each progress event; totalSize is also set once the response arrives, before the
     * first byte is written.
     */
    private int downloadSize;
    private int totalSize;
    private int threadCount;
    /**
     * Percent from 0 to 100, computed by the controller from the two sizes.
     */
    private int progress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** name of the file inside filePath (the folder) */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /** the percent a progress broadcast carried (the download page keeps it here) */
    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
