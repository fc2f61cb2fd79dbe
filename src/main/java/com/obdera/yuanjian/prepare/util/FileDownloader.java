/*
 * Downloads a URL into savePath/fileName with two parallel range-request threads and resumable
 * progress stored in the database. start11 checks the path, creates the file and launches
 * DownloadRunner, so set the listeners first. The runner probes the URL and reads the size,
 * restores saved progress, starts a DownloadThread for each unfinished block, then polls once per
 * interval. Each poll restarts failed threads, computes the percentage and watches for stalls.
 * Workers update threadProgress and totalDownloaded through saveThreadProgress and addDownloaded.
 * Progress is posted on EventBus; completion and failure go to the listeners on the main thread.
 */
package com.obdera.yuanjian.prepare.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.toolbox.o;
import com.obdera.util.FileUtils;
import com.obdera.res.listener.ErrorListener;
import com.obdera.res.listener.MessageListener;
import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.yuanjian.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.simple.eventbus.EventBus;

/**
 * 多线程下载
 */
public class FileDownloader {
    private Context context;
    /**
     * prepareDownload creates it with 2 slots. Slot i serves block i+1, and a null slot means that
     * block needed no thread.
     */
    private DownloadThread[] threads;// 根据线程数设置下载线程池
    protected File targetFile;// 下载的文件
    /**
     * Taken from the probe's Content-Length; prepareDownload aborts unless it is positive.
     */
    protected int fileLength = 0;// 原始文件的长度
    /**
     * Kept from connectUrl so prepareDownload can read the probe's content length.
     */
    private HttpURLConnection connection = null;
    /**
     * Bytes written by all threads, seeded from saved progress and then raised by workers through
     * addDownloaded.
     */
    protected int totalDownloaded = 0;
    /**
     * 1-based thread id to bytes done in that block. It is a concurrent map because worker threads
     * write it while the runner reads it.
     */
    protected Map<Integer, Integer> threadProgress = new ConcurrentHashMap<Integer, Integer>();
    private Handler handler;// 更新UI的Handler
    private String url;// 下载地址
    private String savePath;// 保存文件的目录
    private String fileName;
    protected ErrorListener errorListener;
    protected MessageListener completeListener;
    private File tempFile;// 本地保存的文件
    private int lastDownloaded = 0;// 上次下载大小，用于判断长时间未下载
    /**
     * Poll period. At 1000 ms the stall limit of more than 600 polls comes to about ten minutes.
     */
    protected int checkInterval = 1000;// 获取进度信息的间隔(毫秒)
    /**
     * Polls since the total last grew; it resets to 0 on progress and then counts the same poll.
     */
    private int stallCount = 0;// 停滞计时
    /**
     * Also set true after completion or a stall, and it makes worker threads stop reading.
     */
    protected boolean cancelled = false;// 是否下载结束
    /**
     * Bytes per block, the file length divided by the thread count and rounded up.
     */
    protected int blockCount;
    protected int progressPercent;
    protected boolean running = true;

    /**
     * Registers this object on the default EventBus and builds a Handler on the main looper, so
     * listener callbacks run on the main thread whichever thread constructs this.
     */
    public FileDownloader(Context context, String url, String savePath, String fileName) {
        super();
        this.context = context;
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
        EventBus.getDefault().register(this);
        initHandler();

    }

    /**
     * Problems are reported synchronously through errorListener and never thrown, so set the
     * listener before calling.
     */
    public void start11() {
        if (EmptyChecker.isEmpty(url) || EmptyChecker.isEmpty(savePath)) {
            if (errorListener != null) {
                errorListener.onError("地址为空");
            }
            return;
        }
        FileUtils.createDir(savePath);
        tempFile = new File(savePath + fileName);
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                if (errorListener != null) {
                    errorListener.onError("无法生成文件" + e.toString());
                }
                return;
            }
        }
        // The network probe, file setup and polling all run on this background thread.
        DownloadRunner runner = new DownloadRunner();
        runner.start();
    }

    class DownloadRunner extends Thread {
        @Override
        public void run() {
            // Any exception from setup or polling ends the run with a single failure message.
            try {
                prepareDownload();// 准备下载
                // 新建临时文件
                RandomAccessFile randOut = new RandomAccessFile(targetFile, "rw");
                if (fileLength > 0) {
                    randOut.setLength(fileLength);// 设置临时文件大小
                }
                randOut.close();
                URL url = new URL(FileDownloader.this.url);
                // Saved progress is used only when every thread has an entry. For example, if only
                // thread 1 was saved, both blocks restart from zero.
                if (threadProgress.size() != threads.length) {// 处理未曾下载或下载一半的情况
                    threadProgress.clear();
                    for (int i = 0; i < threads.length; i++) {
                        threadProgress.put(i + 1, 0);// 初始化每条线程已经下载的数据长度为0
                    }
                    totalDownloaded = 0;
                }
                // 开启线程,开始下载
                for (int i = 0; i < threads.length; i++) {
                    int downloaded = threadProgress.get(i + 1);// 读取上次每条线程已经下载的数据的大小
                    // Blocks already complete get no thread. For example, with blockCount 500 and
                    // thread 1 at 500, slot 0 stays null.
                    if (downloaded < blockCount && totalDownloaded < fileLength) {// 每条线程已经下载的数据的大小& Downloaded count
                        threads[i] = new DownloadThread(FileDownloader.this, url, savePath, fileName, blockCount, threadProgress.get(i + 1),
                                i + 1);
                        threads[i].setPriority(7);
                        threads[i].start();
                    } else {
                        threads[i] = null;
                    }
                }
                // saveProgressList only inserts, so old rows are deleted first to keep one row per
                // thread for updateProgress to change.
                DownloadDao.deleteProgress(fileName);
                DownloadDao.saveProgressList(fileName, threadProgress);// 存入文件信息
                while (running) {
                    Thread.sleep(checkInterval);
                    // The download counts as done unless a live, unfinished thread is found below.
                    running = false;
                    // 循环判断所有线程是否完成下载
                    for (int i = 0; i < threads.length; i++) {
                        if (threads[i] != null && !threads[i].isFinished()) {
                            running = true;// 如果发现线程未完成下载,
                            // 下载失败的线程重新开一次线程进行下载
                            if (threads[i].isFailed()) {
                                threads[i] = new DownloadThread(FileDownloader.this, url, savePath, fileName, blockCount,
                                        threadProgress.get(i + 1), i + 1);
                                threads[i].setPriority(7);
                                threads[i].start();
                            }
                        }
                    }
                    // Example: 250 of 1000 bytes gives 25.
                    progressPercent = (int) ((float) totalDownloaded / (float) fileLength * 100);
                    LogUtils.logErrorWithTag("FileDownloader", "已下载" + totalDownloaded + "，百分比" + progressPercent);
                    if (totalDownloaded > lastDownloaded) {
                        // 重置停滞计数
                        stallCount = 0;
                        lastDownloaded = totalDownloaded;
                    }
                    if (cancelled) {
                        running = false;
                    } else {
                        if (progressPercent < 100) {
                            stallCount++;
                            // 长时间没有新的数据写入，则下载失败
                            if (lastDownloaded == totalDownloaded && stallCount > 60 * 10) {
                                handler.sendEmptyMessage(FILE_DOWNLOAD_FAILED);
                                running = false;
                                setCancelled(true);
                            } else {
                                // 发送通知，告诉当前进度
                                Message msg = handler.obtainMessage(FILE_DOWNLOAD_PROGRESS, progressPercent);
                                handler.sendMessage(msg);
                            }
                        }
                    }
                    // Completion sets cancelled too, which ends any worker loops that are still
                    // reading.
                    if (totalDownloaded >= getFileLength()) {
                        // 通知下载完成
                        handler.sendMessage(handler.obtainMessage(FILE_DOWNLOAD_COMPLETE));
                        running = false;
                        setCancelled(true);
                    }
                }
                // Progress rows are dropped once polling ends, whether the download completed, was
                // cancelled or stalled.
                DownloadDao.deleteProgress(fileName);
                // A stall also sets cancelled, so onFinished runs after a stall as well as after
                // completion.
                if (progressPercent >= 100 || cancelled) {
                    //文件下载完毕
                    onFinished();// 通知目前已经下载完成
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(FILE_DOWNLOAD_FAILED);
                LogUtils.logErrorWithTag("FileDownloader", "下载失败");
            }
        }

    }

    /**
     * Empty hook for subclasses; it is called on the runner thread, not the main thread.
     */
    public void onFinished() {
    }

    public int getFileLength() {
        return fileLength;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private void prepareDownload() throws Exception {
        threads = new DownloadThread[2];// 根据下载线程数初始化下载线程池
        // 使用URL连接测试下载地址是否ok
        boolean checked = checkUrl(this.url);
        if (!checked) {
            throw new Exception("responseCode not equal 200 ");
        }
        // getContentLength returns -1 when the server sends no length, and the check below turns
        // that into a failure.
        this.fileLength = connection.getContentLength();
        if (this.fileLength <= 0) {// 根据响应获取文件大小
            throw new RuntimeException("Unkown file size ");
        }
        // 创建保存目录和目标文件
        if (EmptyChecker.isNotEmpty(savePath)) {
            FileUtils.createDir(savePath);
            this.targetFile = new File(savePath, fileName);
        }
        // The file is preallocated to its full size, so a length that differs means the remote
        // size changed; the old file and its progress are discarded.
        if (targetFile.exists()) {
            if (targetFile.length() != fileLength) {
                LogUtils.logErrorWithTag("FileDownloader", "文件大小变化，上次%" + targetFile.length());
                targetFile.delete();
                DownloadDao.deleteProgress(fileName);
            }
        } else {
            DownloadDao.deleteProgress(fileName);
        }

        Map<Integer, Integer> map = DownloadDao.loadProgress(fileName);
        if (map.size() > 0) {
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                threadProgress.put(entry.getKey(), entry.getValue());
            }// 如果有上次下载记录，设置上次下载位置
        }

        // Example: saved {1:300, 2:200} gives a starting total of 500.
        if (this.threadProgress.size() == this.threads.length) {
            for (int i = 0; i < this.threads.length; i++) {
                totalDownloaded += this.threadProgress.get(i + 1);// 计算一共下载了多少数据
            }
        }
        // 每条线程下载的大小
        int redundance = fileLength % threads.length;
        blockCount = fileLength / threads.length;
        if (redundance != 0) {
            blockCount += 1;
        }
        // The resumed percentage is sent before any thread starts, so listeners first see the
        // restored progress.
        progressPercent = (int) ((float) totalDownloaded / (float) getFileLength() * 100);
        LogUtils.logErrorWithTag("FileDownloader", "文件总大小" + fileLength + "，下载块大小" + blockCount);

        Message msg = handler.obtainMessage(FILE_DOWNLOAD_PROGRESS, progressPercent);
        handler.sendMessage(msg);
    }

    /**
     * 累加已下载的数据长度
     */
    protected synchronized void addDownloaded(int len) {
        totalDownloaded += len;
    }

    private static final int FILE_DOWNLOAD_PROGRESS = 0x4001;
    private static final int FILE_DOWNLOAD_COMPLETE = 0x4002;
    private static final int FILE_DOWNLOAD_FAILED = 0x40013;

    /**
     * 使用URL连接测试下载地址是否OK
     */
    public boolean checkUrl(String url) throws Exception {
        boolean valid = false;
        URL urlLink;
        urlLink = new URL(url);
        LogUtils.logErrorWithTag("FileDownloader", "下载地址：" + url);
        try {
            // The DNS lookup only feeds the log, but a lookup failure still makes the check return
            // false.
            LogUtils.logErrorWithTag("FileDownloader", "ip地址" + InetAddress.getByName(urlLink.getHost()).getHostAddress());
            int state = connectUrl(url, urlLink);
            LogUtils.logErrorWithTag("FileDownloader", "响应码" + state);
            if (state == HttpURLConnection.HTTP_OK) {
                valid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            valid = false;
        }
        return valid;
    }

    /**
     * 连接下载地址并返回响应码
     *
     * @param url
     * @return
     * @throws IOException
     */
    private int connectUrl(String valueUrl, URL url) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(10 * 1000);
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Accept",
                "*/*");
        connection.setRequestProperty("Accept-Language", "zh-CN");
        connection.setRequestProperty("Referer", valueUrl);
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("User-Agent", o.a);
        // "identity" asks for an uncompressed body, so Content-Length equals the bytes the threads
        // will write.
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.connect();
        return connection.getResponseCode();
    }

    /**
     * 初始化消息处理Handler
     */
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {// 获取运行状态
                    case FILE_DOWNLOAD_PROGRESS:
                        // Progress goes out only while a context is set, as a Bundle with a
                        // "progress" string on the "download_progress" tag.
                        if (context != null) {
                            LogUtils.logErrorWithTag("FileDownloader", String.valueOf(msg.obj));
                            String progress = String.valueOf(msg.obj);
                            Bundle bundle = new Bundle();
                            bundle.putString("progress", progress);
                            EventBus.getDefault().post(bundle, "download_progress");
                        }
                        break;
                    case FILE_DOWNLOAD_COMPLETE:
                        if (completeListener != null) {
                            completeListener.onMessage();
                        }
                        break;
                    case FILE_DOWNLOAD_FAILED:
                        if (errorListener != null) {
                            errorListener.onError("下载失败,url=" + url);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setCompleteListener(MessageListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Save single thread downloaded length
     */
    protected synchronized void saveThreadProgress(int threadId, int downloaded) {
        threadProgress.put(threadId, downloaded);// 把线程id和该线程已下载的长度存入ConcurrentHashMap
        DownloadDao.updateProgress(fileName, threadId, downloaded);// 往数据库中写入下载位置
    }
}
