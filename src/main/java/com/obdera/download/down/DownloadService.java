/*
 * A started, unbound service whose life frames the downloads: the controller starts it for each
 * queued task, it stops itself at once when nothing is listed, and its destruction pauses every
 * task.
 */
package com.obdera.download.down;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app running while videos download. Stopping it (for example at logout) stops the
 * downloads.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadController controller = TaskManager.getObserver();
        if (controller == null || !controller.hasTasks()) {
            stopSelf(startId);
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so
        // interrupted downloads wait until they are queued again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        DownloadController controller = TaskManager.getObserver();
        if (controller != null) {
            controller.pauseAll();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
