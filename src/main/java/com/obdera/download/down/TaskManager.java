/*
 * Two static slots under class-level locking: the first registered controller, which
 * DownloadService and returning pages look up, and the task a download thread most recently
 * started. The setters are package-private, so only this package changes the slots.
 */
package com.obdera.download.down;

/**
 * The app's download controller and the task it is downloading now; pages that come back pick
 * up the running controller here.
 */
public class TaskManager {

    private static DownloadController observer;
    private static DownloadTask currentTask;

    public static synchronized DownloadController getObserver() {
        return observer;
    }

    static synchronized void setObserver(DownloadController controller) {
        observer = controller;
    }

    public static synchronized DownloadTask getCurrentTask() {
        return currentTask;
    }

    static synchronized void setCurrentTask(DownloadTask task) {
        currentTask = task;
    }
}
