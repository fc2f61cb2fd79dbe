/*
 * Runs downloads on a static thread pool, with one static task list under LOCK as the record of
 * what is waiting or running. queueTask lists a task and submits download; pause, delete,
 * pauseAll, finish and fail remove it, and the running loop notices on its next chunk. download
 * resumes with an HTTP Range header taken from the file length and reports to this instance's
 * listener and through local broadcasts.
 */
package com.obdera.download.down;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads queued files over HTTP into their folders, a few at a time, resuming where a file
 * stopped. All controllers of the app share one queue, so a page that comes back sees the
 * downloads another page started (TaskManager.getObserver()).
 * <p>
 * Progress goes out as a local broadcast ACTION with "cmd": 5 progress ("downloadSize", "size",
 * "percent"), 8 finished, -1 failed ("errorType": 11 file check, 12 timeout, 13 network,
 * 14 no address or folder, 15 no space), 0 everything stopped (stop requested); each with
 * "downloadIndex".
 */
public class DownloadController {

    public static final String ACTION = "com.obdera.frame.downloadUpdate";

    private static final Object LOCK = new Object();
    /** waiting and running tasks */
    private static final List<DownloadTask> TASKS = new ArrayList<>();
    private static ExecutorService executor;
    private static int poolSize;

    private final Context context;
    private final Class<?> notifyActivity;
    /**
     * Per instance, unlike the pool and the list: each task's events reach the listener of the
     * controller that queued it.
     */
    private DownloadListener2 listener;

    public DownloadController(Context context, int taskSize, Class<?> notifyActivity,
                              DownloadListener2 listener) {
        this.context = context.getApplicationContext();
        this.notifyActivity = notifyActivity;
        this.listener = listener;
        synchronized (LOCK) {
            // A new pool is made when none exists, or when the size differs and nothing is listed.
            // With sizes 2 then 3 and an empty list, a pool of 3 replaces it; with tasks listed,
            // the pool of 2 stays. A taskSize below 1 becomes 1.
            if (executor == null || poolSize != Math.max(1, taskSize) && TASKS.isEmpty()) {
                poolSize = Math.max(1, taskSize);
                executor = Executors.newFixedThreadPool(poolSize);
            }
        }
        // Only the first controller registers, so DownloadService and returning pages reach that
        // one.
        if (TaskManager.getObserver() == null) {
            TaskManager.setObserver(this);
        }
    }

    /** keys of the waiting and running downloads */
    public List<DownloadIndex> getIndexList() {
        List<DownloadIndex> list = new ArrayList<>();
        synchronized (LOCK) {
            for (DownloadTask task : TASKS) {
                list.add(task.getIndex());
            }
        }
        return list;
    }

    public List<DownloadIndex> getTasks() {
        return getIndexList();
    }

    public List<DownloadIndex> getQueue() {
        return getIndexList();
    }

    public void startDownload(DownloadTask task) {
        queueTask(task);
    }

    public void queueTask(final DownloadTask task) {
        synchronized (LOCK) {
            for (DownloadTask t : TASKS) {
                // A listed task with an equal index turns a second request into nothing, so one
                // file never gets two threads; a task with a null index never matches and is
                // always added.
                if (t.getIndex() != null && t.getIndex().equals(task.getIndex())) {
                    return;
                }
            }
            // Marked RUNNING while it still waits for a pool thread, so state 2 covers both
            // waiting and downloading.
            task.setState(DownloadTask.STATE_RUNNING);
            TASKS.add(task);
        }
        notifyState(task);
        try {
            context.startService(new Intent(context, DownloadService.class));
        } catch (Exception ignored) {
            // the service only keeps the process alive; downloads run without it
        }
        // The runnable calls this controller's download, tying the task's events to this listener.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    public void pauseTask(DownloadTask task) {
        // Removing the index is what stops a running transfer, since the read loop checks isQueued
        // per chunk. The listed object may differ from the argument yet have an equal index, so
        // both are marked PAUSED.
        DownloadTask running = remove(task.getIndex());
        if (running != null) {
            running.setState(DownloadTask.STATE_PAUSED);
        }
        task.setState(DownloadTask.STATE_PAUSED);
        notifyState(task);
    }

    public void deleteTask(DownloadTask task) {
        remove(task.getIndex());
        task.setState(DownloadTask.STATE_NONE);
        // With the partial file gone, a later queueTask starts from byte 0, because resuming reads
        // the file length.
        File file = target(task);
        if (file != null && file.exists()) {
            file.delete();
        }
        notifyState(task);
    }

    /** stops every download (the service going away) */
    public void pauseAll() {
        // The list is copied and cleared under the lock and each task is notified after that, so
        // listener code never runs while LOCK is held.
        List<DownloadTask> all;
        synchronized (LOCK) {
            all = new ArrayList<>(TASKS);
            TASKS.clear();
        }
        for (DownloadTask task : all) {
            task.setState(DownloadTask.STATE_PAUSED);
            notifyState(task);
        }
    }

    public boolean hasTasks() {
        synchronized (LOCK) {
            return !TASKS.isEmpty();
        }
    }

    public Class<?> getNotifyActivity() {
        return notifyActivity;
    }

    private DownloadTask remove(DownloadIndex index) {
        synchronized (LOCK) {
            for (int i = 0; i < TASKS.size(); i++) {
                if (TASKS.get(i).getIndex() != null && TASKS.get(i).getIndex().equals(index)) {
                    return TASKS.remove(i);
                }
            }
        }
        return null;
    }

    /**
     * DownloadTask does not override equals, so this tests identity: after a pause, a new task
     * object with the same index does not keep the old thread going.
     */
    private boolean isQueued(DownloadTask task) {
        synchronized (LOCK) {
            return TASKS.contains(task);
        }
    }

    /**
     * A null fileName means filePath is the file itself; otherwise filePath is its folder. A null
     * filePath gives null, which download reports as error 14.
     */
    private static File target(DownloadTask task) {
        if (task.getFilePath() == null) {
            return null;
        }
        return task.getFileName() == null ? new File(task.getFilePath())
                : new File(task.getFilePath(), task.getFileName());
    }

    private void download(DownloadTask task) {
        // The task may have been paused or deleted while it waited for a thread; it then ends
        // without any event.
        if (!isQueued(task)) {
            return;
        }
        File file = target(task);
        if (task.getUrl() == null || task.getUrl().length() == 0 || file == null) {
            fail(task, 14);
            return;
        }
        // There is one shared slot, so with several threads the task started last holds it, and
        // the finally block clears it only while it still holds this task.
        TaskManager.setCurrentTask(task);
        HttpURLConnection conn = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                fail(task, 15);
                return;
            }
            // The resume point is the number of bytes already on disk; 3,000,000 bytes present
            // send "Range: bytes=3000000-".
            long done = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            // A 416 reply means the range starts at or past the end, which is taken as a complete
            // file, so the method goes straight to finish with no progress event.
            if (code == 416) {
                // already complete
                finish(task, file);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(task, 13);
                return;
            }
            // A 200 reply means the server ignored Range and sends the whole file, so writing
            // restarts at offset 0.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            // The total is the bytes already held plus the remaining length: 3,000,000 held and a
            // Content-Length of 2,000,000 on a 206 give 5,000,000.
            long total = done + conn.getContentLength();
            task.setTotalSize((int) total);
            // Only the missing part must fit in usable space; a shortfall fails with 15, the same
            // code as a folder that could not be made.
            if (dir != null && dir.getUsableSpace() < total - done) {
                fail(task, 15);
                return;
            }
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            InputStream in = conn.getInputStream();
            try {
                out.seek(done);
                byte[] buffer = new byte[16 * 1024];
                int n;
                long lastReport = 0;
                while ((n = in.read(buffer)) != -1) {
                    // Checked before each write of up to 16 KB, so a pause or delete takes effect
                    // within one read; nothing is sent here because the pausing call already
                    // reported the new state.
                    if (!isQueued(task)) {
                        return; // paused or deleted
                    }
                    // stopAll pauses every listed task and broadcasts cmd 0, not only this task.
                    if (listener != null && listener.onStopRequested()) {
                        stopAll();
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    // Progress goes out at most once every 500 ms; the call after the loop reports
                    // the final size.
                    if (now - lastReport > 500) {
                        lastReport = now;
                        progress(task, (int) done, (int) total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            progress(task, (int) done, (int) total);
            finish(task, file);
        } catch (SocketTimeoutException e) {
            fail(task, 12);
        } catch (Exception e) {
            fail(task, 13);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (TaskManager.getCurrentTask() == task) {
                TaskManager.setCurrentTask(null);
            }
        }
    }

    private void progress(DownloadTask task, int done, int total) {
        // The multiplication is done in long so done*100 cannot overflow int; 1,500,000 of
        // 3,000,000 gives 50, and a total of 0 or less gives 0.
        int percent = total > 0 ? (int) (done * 100L / total) : 0;
        task.setDownloadSize(done);
        task.setTotalSize(total);
        task.setProgress(percent);
        if (listener != null) {
            listener.onProgress(task.getIndex(), done);
        }
        Intent intent = intent(5, task);
        intent.putExtra("downloadSize", done);
        intent.putExtra("size", total);
        intent.putExtra("percent", percent);
        send(intent);
    }

    private void finish(DownloadTask task, File file) {
        // The task leaves the list before the file check. A true checkFile means failure: the task
        // becomes FAILED and a -1 broadcast with error 11 goes out, but onStateChanged is not
        // called on either path.
        remove(task.getIndex());
        if (listener != null && listener.checkFile(file, task.getIndex())) {
            task.setState(DownloadTask.STATE_FAILED);
            Intent intent = intent(-1, task);
            intent.putExtra("errorType", 11);
            send(intent);
            return;
        }
        task.setState(DownloadTask.STATE_DONE);
        if (listener != null) {
            listener.onComplete(task.getIndex());
        }
        send(intent(8, task));
    }

    private void fail(DownloadTask task, int errorType) {
        remove(task.getIndex());
        // A timeout (12) leaves the task resumable as PAUSED and every other code marks it FAILED;
        // unlike finish, fail tells the listener of the new state.
        task.setState(errorType == 12 ? DownloadTask.STATE_PAUSED : DownloadTask.STATE_FAILED);
        notifyState(task);
        Intent intent = intent(-1, task);
        intent.putExtra("errorType", errorType);
        send(intent);
    }

    private void stopAll() {
        pauseAll();
        send(new Intent(ACTION).putExtra("cmd", 0));
    }

    private void notifyState(DownloadTask task) {
        // Tasks without an index never reach the listener, though their broadcasts still go out
        // with a null downloadIndex.
        if (listener != null && task.getIndex() != null) {
            listener.onStateChanged(task.getIndex(), task.getState());
        }
    }

    private static Intent intent(int cmd, DownloadTask task) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("cmd", cmd);
        intent.putExtra("downloadIndex", task.getIndex());
        return intent;
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
