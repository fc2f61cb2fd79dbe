/*
 * Downloads one fixed-size block of a file with an HTTP Range request and writes it at its own
 * offset in the shared target file. Thread n (1-based) owns bytes blockSize*(n-1) through
 * blockSize*n-1, and `downloaded` lets it resume partway through. After each chunk it reports back
 * to its FileDownloader, which stores the thread's progress and adds to the total. It never
 * retries by itself: it only sets `failed` or `finished`, and the owner's polling loop reads these
 * flags and starts a new thread for a failed block.
 */
package com.obdera.yuanjian.prepare.util;

import com.android.volley.toolbox.o;
import com.obdera.yuanjian.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程类
 */
public class DownloadThread extends Thread {
	private URL url;
	private int threadId = -1;// 线程id
	/**
	 * Bytes of this block already on disk; it starts from the saved progress and grows with each
	 * chunk written.
	 */
	private int downloaded;// 已下载多少
	private boolean finished = false;// 线程是否结束
	private int blockSize;// 线程要下载的大小
	private File file;
	private FileDownloader downloader;// 调用者
	private boolean failed = false;// 是否下载失败

	public DownloadThread(FileDownloader downloader, URL url,
						  String savePath, String fileName, int blockSize, int downloaded, int threadId) {
		this.url = url;
		this.blockSize = blockSize;
		this.downloader = downloader;
		this.threadId = threadId;
		this.downloaded = downloaded;
		this.file = new File(savePath, fileName);
	}

	public boolean isFailed() {
		return failed;
	}

	public boolean isFinished() {
		return finished;
	}

	@Override
	public void run() {
		// If the block is already complete, run returns at once and sets neither flag.
		if (downloaded < blockSize) {// 线程未完成下载任务
			// 填充URLConnection属性
			int startPos = blockSize * (threadId - 1) + downloaded;// 开始位置
			int endPos = blockSize * threadId - 1;// 结束位置
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept",
						"*/*");
				conn.setRequestProperty("Accept-Language", "zh-CN");
				conn.setRequestProperty("Referer", url.toString());
				conn.setRequestProperty("Charset", "UTF-8");
				// The end of the last block is capped at the file length, because blockSize is
				// rounded up.
				int endFile = endPos;
				if (endPos > downloader.getFileLength()) {
					endFile = downloader.getFileLength();
				}
				conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endFile);
				conn.setRequestProperty("User-Agent", o.a);
				conn.setRequestProperty("Connection", "Keep-Alive");
				LogUtils.logErrorWithTag("DownloadThread", "线程id" + threadId + "开始位置" + startPos + "，结束位置" + endFile);
				conn.connect();
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
				return;
			}
			try {
				int state = conn.getResponseCode();
				LogUtils.logErrorWithTag("DownloadThread", "线程id" + threadId + "，响应码=" + state);
				// Only a 206 partial response is written; any other code marks the thread failed,
				// so the polling loop restarts it.
				if (state == 206) {
					InputStream inStream = conn.getInputStream();
					byte[] buffer = new byte[1024 * 100];
					int offset = 0;
					RandomAccessFile threadfile = new RandomAccessFile(
							this.file, "rwd");
					// Seeking to this thread's offset keeps the two threads' writes from
					// overlapping; "rwd" mode writes content to storage on each write.
					threadfile.seek(startPos);
					// The loop also ends when the downloader is cancelled, and finished is then
					// still set to true.
					while ((offset = inStream.read(buffer, 0, 1024 * 100)) != -1 && !downloader.isCancelled()) {
						threadfile.write(buffer, 0, offset);
						downloaded += offset;
						// Per-thread progress is stored before the shared total grows, so a
						// restarted thread resumes from the last chunk written.
						downloader.saveThreadProgress(threadId, downloaded);
						downloader.addDownloaded(offset);
					}
					threadfile.close();
					inStream.close();
					finished = true;
				} else { // 打印服务端错误信息
					LogUtils.logErrorWithTag("DownloadThread", "线程id" + threadId + "，异常状态码" + state);
					failed = true;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				failed = true;
				LogUtils.logErrorWithTag("DownloadThread", "线程id" + threadId + "，异常" + e.toString());
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				LogUtils.logErrorWithTag("DownloadThread", "线程id" + threadId + "，异常" + e.toString());
			}
		}
	}
}
