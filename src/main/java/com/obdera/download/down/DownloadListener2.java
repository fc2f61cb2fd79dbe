/*
 * Callbacks a DownloadController makes from its pool threads; onStateChanged also runs on
 * whichever thread queued, paused or deleted a task.
 */
package com.obdera.download.down;

import java.io.File;

/**
 * Hears a download controller: state changes, progress and completion of each task, whether to
 * stop now, and a last check of the finished file.
 */
public interface DownloadListener2 {

    void onStateChanged(DownloadIndex index, int state);

    /** true to stop the running downloads (for example: no Wi-Fi while Wi-Fi only) */
    boolean onStopRequested();

    /**
     * downloadSize is the byte count written so far, sent at most every 500 ms and once more at
     * the end.
     */
    void onProgress(DownloadIndex index, int downloadSize);

    void onComplete(DownloadIndex index);

    /** true when the downloaded file could not be prepared for use */
    boolean checkFile(File file, DownloadIndex index);
}
