/*
 * Downloads one block of the task's file on its own thread. It sends a ranged GET, writes the
 * received bytes at the block's offset in the shared file, and reports each write to the owning
 * DownloadTask. The task reads isFinished and isFailed while polling and replaces a failed thread
 * with a new one built from the last saved offset.
 */
package com.obdera.res.download;

import com.android.volley.toolbox.o;
import com.obdera.log.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 资源-下载
 */
public class DownloadThread extends Thread {
    private URL url;
    private File file;
    /**
     * 缓存各条线程下载的长度
     */
    private int startPos;
    /**
     * 每条线程下载的大小
     */
    private int blockSize;
    private DownloadTask task;

    /**
     * 线程id
     */
    private int threadId = -1;
    /**
     * 标志该线程是否下载完毕
     */
    private boolean finished = false;

    /**
     * 标志是否下载失败
     */
    private boolean failed = false;

    /**
     * 下载线程
     */

    public DownloadThread(DownloadTask inObj, URL url, String savePath, String fileName, int blockSize, int startPos, int threadId) {
        this.url = url;
        this.blockSize = blockSize;
        this.task = inObj;
        this.threadId = threadId;
        this.startPos = startPos;
        file = new File(savePath, fileName);
    }

    public boolean isFailed() {
        return this.failed;
    }

    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void run() {
        // A thread whose block is already complete does nothing and sets neither flag. Otherwise
        // the absolute start is block start plus startPos, e.g. blockSize 4, threadId 2, startPos
        // 1 gives byte 5.
        if (startPos < blockSize) {// 未下载完成
            // 开始位置
            int startPosition = blockSize * (threadId - 1) + startPos;

            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);
                connection.setRequestMethod("GET");
                // 模拟浏览器
                connection.setRequestProperty("Accept", "*/*");
                connection.setRequestProperty("Accept-Language", "zh-CN");
                connection.setRequestProperty("Referer", url.toString());
                connection.setRequestProperty("Charset", "UTF-8");
                // 结束位置
                int endPosition = blockSize * threadId - 1;
                // The block end is blockSize * threadId - 1, e.g. 7 for thread 2 with blockSize 4.
                // The last block's end is capped at the task's file length.
                if (endPosition > task.getFileLength()) {
                    endPosition = task.getFileLength();
                }
                connection.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
                connection.setRequestProperty("User-Agent", o.a);
                connection.setRequestProperty("Connection", "Keep-Alive");
                Logger2.info("DownloadThread", "线程id" + threadId + "开始位置" + startPosition + "，结束位置" + endPosition);
                connection.connect();
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
                return;
            }

            try {
                int responseCode = connection.getResponseCode();
                Logger2.info("DownloadThread", "线程id" + threadId + "，响应码=" + responseCode);
                // Only 206 Partial Content is accepted, since a plain 200 would send the whole
                // file from byte 0. Any other code marks the thread failed.
                if (responseCode == 206) {
                    InputStream input = connection.getInputStream();
                    byte[] buffer = new byte[100 * 1024];
                    int offset = 0;
                    // In "rwd" mode each write is pushed to storage synchronously, so the saved
                    // offset never runs ahead of the bytes on disk.
                    RandomAccessFile threadFile = new RandomAccessFile(this.file, "rwd");
                    threadFile.seek(startPosition);
                    while ((offset = input.read(buffer, 0, buffer.length)) != -1) {
                        // On pause, the buffer just read is dropped without saving. The next run
                        // fetches those bytes again from the unchanged offset.
                        if (task.isPaused()) {
                            break;
                        }
                        threadFile.write(buffer, 0, offset);
                        startPos += offset;
                        // 用来及时保存进度
                        task.saveProgress(threadId, startPos);
                        task.addDownloaded(offset);
                    }
                    threadFile.close();
                    input.close();
                    // Set both on normal end of stream and on pause.
                    finished = true;
                } else {
                    Logger2.warn("DownloadThread", "线程id" + threadId + "，异常状态码" + responseCode);
                    this.failed = true;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                this.failed = true;
                Logger2.error("DownloadThread", "线程id" + threadId + "，异常" + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                this.failed = true;
                Logger2.error("DownloadThread", "线程id" + threadId + "，异常" + e.toString());
            }
        }
    }
}
