/*
 * Runs a resumable, multi-threaded HTTP download of one file. initDownload checks the URL and may
 * switch to another server host. It then reads the content length, matches any saved per-thread
 * progress in SQLite against the file on disk, and splits the file into equal blocks. download()
 * sizes the file, starts one DownloadThread per unfinished block and polls them every pollInterval
 * ms, restarting failed ones and reporting through onProgress. Worker threads report back through
 * saveProgress and addDownloaded, which share progressMap, downloadedLength and the dao.
 * threadCount, currentUrl, fileName, savePath, context and taskInfo must all be set before
 * download() is called.
 */
package com.obdera.res.download;

import android.content.Context;

import com.android.volley.toolbox.o;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.DateUtils;
import com.obdera.util.FileUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 
 * 下载任务
 */
public abstract class DownloadTask {
    // 线程数
    protected int threadCount;
    // 当前应该使用的Url
    protected String currentUrl;
    // 文件名称
    protected String fileName;
    // 保存路径
    protected String savePath;
    /**
     * Set only when savePath is non-empty. It is the same path that each DownloadThread reopens
     * from savePath and fileName.
     */
    protected File saveFile;
    protected Context context;
    // 文件大小
    protected int fileLength;
    // 下载的文件大小
    protected int downloadedLength;
    // 块大小
    protected int blockSize;
    /**
     * Whole-file progress from 0 to 100, truncated toward zero. download() closes the dao once it
     * reaches 100.
     */
    protected int percent;
    protected com.obdera.download.down.DownloadInfo taskInfo;

    /**
     * One slot per block, indexed threadId - 1. A slot is null when its block was already complete
     * at start.
     */
    private DownloadThread[] threads;
    /**
     * Created fresh in each initDownload. It holds one download_temp row per thread id under
     * taskKey.
     */
    protected ProgressDao dao;

    /**
     * Candidate hosts from the getDownIp reply, split on '#'. They are tried in order only for
     * .zip paths.
     */
    private String[] ips;
    /**
     * Host put into the URL by replaceUrlHost. It is filled from the getServerIP reply, or in turn
     * from each ips entry.
     */
    private String serverIp = "";
    /**
     * Group key + "_" + item key. It is stored as downpath in download_temp, so progress rows are
     * keyed per task rather than per URL.
     */
    private String taskKey = "";

    /**
     * Last connection opened by requestResponseCode. initDownload reads the content length from
     * it, so it must be the connection that answered 200.
     */
    protected HttpURLConnection connection = null;

    /**
     * Maps a 1-based thread id to the bytes already written inside that thread's block. It is a
     * concurrent map because worker threads write it through saveProgress while download() reads
     * it.
     */
    protected Map<Integer, Integer> progressMap = new ConcurrentHashMap<Integer, Integer>();

    /**
     * Checked by worker threads before each buffer write; once set they stop. download() then
     * keeps the saved progress rows so the task can resume.
     */
    protected boolean paused = false;
    protected boolean running = true;
    /**
     * Milliseconds between checks of the worker threads in download().
     */
    protected int pollInterval = 1000;

    private void initDownload() throws Exception {
        try {
            // If the index keys cannot be read, the error is only logged and taskKey keeps its
            // previous value.
            taskKey = taskInfo.getIndex().getGroupKey() + "_" + taskInfo.getIndex().getItemKey();
        } catch (Exception e) {
            Logger2.error("AAA", e.toString());
            e.printStackTrace();
        }
        this.threads = new DownloadThread[this.threadCount];
        // checkConnection may rewrite currentUrl to another host. Whatever it leaves there is the
        // URL the threads will use.
        if (!checkConnection(currentUrl)) {
            throw new Exception("responseCode not equal 200 ");
        }
        // Read from the connection that answered 200. With Accept-Encoding set to identity, this
        // is the size of the file bytes themselves.
        this.fileLength = connection.getContentLength();
        if (this.fileLength <= 0) {
            throw new RuntimeException("Unkown file size ");
        }
        Logger2.info("AAA", "文件名：" + fileName);

        if (StringUtil.isNotEmptyOrNull(this.savePath)) {
            FileUtils.createDir(this.savePath);
            this.saveFile = new File(this.savePath, this.fileName);
        }

        dao = new ProgressDao(context);

        // 文件已存在
        if (this.saveFile.exists()) {
            // 文件大小有变化，则重来
            if (this.saveFile.length() != this.fileLength) {
                Logger2.infoFormat("AAA", "文件大小变化，上次%", this.saveFile.length());
                this.saveFile.delete();
                dao.deleteByPath(taskKey);
            }
        } else { // 文件不存在
            // 将数据库中数据删除
            dao.deleteByPath(this.taskKey);
        }

        // 查询临时表中的信息，得到每条线程已经完成的进度
        Map<Integer, Integer> logdata = dao.queryProgress(taskKey);
        if (logdata.size() > 0) {// 如果存在线程的完成进度记录
            for (Map.Entry<Integer, Integer> entry : logdata.entrySet()) {
                progressMap.put(entry.getKey(), entry.getValue());// 把每条线程已经下载的数据长度放入progressMap集合中
            }
        }

        // Totals are summed only when every thread id has a record, because get(i + 1) would be
        // null for a missing id. In any other case download() resets all entries to 0.
        if (this.progressMap.size() == this.threads.length) {// 如果已经下载的记录存在
            for (int i = 0; i < this.threads.length; i++) {
                this.downloadedLength += this.progressMap.get(i + 1);// 计算所有线程下载的总大小
            }
        }

        // 每块暂定平均分
        this.blockSize = (this.fileLength % this.threads.length) == 0 ? this.fileLength / this.threads.length
                : this.fileLength / this.threads.length + 1;
        // blockSize above is the ceiling of fileLength / threads. For example, 10 bytes over 3
        // threads gives 4, so the blocks start at 0, 4 and 8. percent then starts from the resumed
        // bytes: 512 of 2048 gives 25.
        percent = (int) (((float) this.downloadedLength / this.getFileLength()) * 100);
        Logger2.info("AAA", "文件总大小" + fileLength + "，下载块大小" + blockSize);
        // Called only after size, block size and resumed progress are known, and before any thread
        // starts.
        onReady();
    }

    /**
     * 请求下载
     *
     * @return 请求状态码
     */
    private int requestResponseCode(String path, URL url) throws IOException {
        // Kept in the field rather than a local, so initDownload can read headers from whichever
        // attempt succeeded.
        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(10 * 1000);
        connection.setRequestMethod("GET");
        // 模拟浏览器
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("Accept-Language", "zh-CN");
        connection.setRequestProperty("Referer", path);
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("User-Agent", o.a);
        // Asks for an uncompressed body, so the content length matches the bytes the threads will
        // write.
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.connect();// 表示连接网络获取要下载的文件的信息
        return connection.getResponseCode();
    }

    /**
     * 获取服务器IP
     *
     * @param isDownIP 是否从接口上拿到downip
     */
    private void fetchServerIp(boolean isDownIP) {
        String currentTime = DateUtils.formatDateTime(new Date());
        // pkey is an MD5 over "1", the same timestamp sent as time, and a fixed suffix. random
        // makes each request URL differ.
        String pkey = Md5Util.md5HexUtf8(1 + currentTime + "PKEY_SALT_PLACEHOLDER");
        Map<String, String> params = new HashMap<>();
        params.put("time", currentTime);
        params.put("pkey", pkey);
        params.put("platformSource", 1 + "");
        params.put("random", new Random().nextLong() + "");
        // School, site and user fields plus down=1 are added only when taskInfo reports paused.
        if (taskInfo != null) {
            if (taskInfo.isPaused()) {
                params.put("schoolID", taskInfo.getTitle());
                params.put("siteID", taskInfo.getRemark());
                params.put("userID", taskInfo.getCourseId());
                params.put("down", "1");
            }
        }
        String fetchIPUrl;
        if (isDownIP) {
            fetchIPUrl = "http://api.example/mobile/course/serverIP/getDownIp.shtm";
            fetchIPUrl = StringUtil.buildUrlWithParams(fetchIPUrl, params);
        } else {
            // Only the getServerIP request carries the current Wi-Fi name.
            params.put("wifiname", getWifiName(context));
            fetchIPUrl = "http://api.example/mobile/course/serverIP/getServerIP.shtm";
            fetchIPUrl = StringUtil.buildUrlWithParams(fetchIPUrl, params);
        }

        String jsonStr = new network.http.client.request.HttpRequester().get(fetchIPUrl);
        try {
            // A reply is used only when code is 1. Any other code, or unparseable JSON, leaves ips
            // and serverIp as they were.
            JSONObject object = new JSONObject(jsonStr);
            int code = object.optInt("code");
            if (code == 1) {
                if (isDownIP) {
                    ips = object.optString("ip").split("#");
                    Logger2.info("AAA", "获取IPs成功：" + Arrays.toString(ips));
                } else {
                    serverIp = object.optString("serverIp");
                    Logger2.info("AAA", "获取serverIp成功：" + serverIp);
                }
            }
        } catch (Exception e) {
            Logger2.info("AAA", "获取IP失败");
            Logger2.error("AAA", e.toString());
        }
    }

    /**
     * Swaps serverIp in as the URL host and succeeds only on 200. currentUrl stays rewritten even
     * when the attempt fails, and the url argument is not used.
     */
    private boolean tryIpConnect(String path, URL url) {
        boolean res = false;
        currentUrl = StringUtil.replaceUrlHost(path, serverIp);
        Logger2.info("AAA", "ip地址=" + currentUrl);
        try {
            URL ipUrl = new URL(currentUrl);
            int responseCode = requestResponseCode(currentUrl, ipUrl);
            Logger2.info("AAA", "响应码" + responseCode);
            if (responseCode == 200) {
                res = true;
            }
        } catch (Exception e) {
            Logger2.error("AAA", e.toString());
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Returns the SSID without its surrounding quotes, e.g. "\"office\"" becomes office. It
     * returns "" when not on Wi-Fi. If the SSID has no quotes, the substring call throws and the
     * raw SSID is returned.
     */
    public static String getWifiName(Context context) {
        String wifiName = "";
        try {
            if (NetworkUtil.isWifiConnected(context)) {
                wifiName = NetworkUtil.getWifiSsid(context);
                wifiName = wifiName.substring(wifiName.indexOf("\"") + 1, wifiName.lastIndexOf("\""));
            }
        } catch (Exception e) {
        }
        return wifiName;
    }

    /**
     * 当网络或文件发生异常时调用
     *
     * @return 返回true表示改用其他ip重新连接了
     */
    private boolean retryWithOtherIp(String path, URL url, boolean flag) {
        // Returns flag unchanged when no candidate host answers 200.
        boolean res = flag;
        // For .zip paths, each host from the getDownIp list is tried in order, stopping at the
        // first 200. Other paths try the single host from getServerIP.
        if (path.contains(".zip")) {
            fetchServerIp(true);
            if (ips == null || ips.length == 0) {
                return res;
            }
            for (int i = 0; i < ips.length; i++) {
                serverIp = ips[i];
                if (tryIpConnect(path, url)) {
                    res = true;
                    break;
                }
            }
        } else {
            fetchServerIp(false);
            if (StringUtil.isNotEmptyOrNull(serverIp)) {
                res = tryIpConnect(path, url);
            }
        }
        return res;
    }

    /**
     * 用于保存下载数据, 当执行各线程的run()方法时，该方法会被多个线程调用
     */
    protected synchronized void addDownloaded(int size) {
        downloadedLength += size;
    }

    /**
     * Closes the database handle obtained from the shared ProgressDbHelper. download() calls it on
     * completion or pause.
     */
    public void closeDao() {
        if (dao != null) {
            dao.close();
        }
    }

    /**
     * 判断能否连接网络
     */
    public boolean checkConnection(String path) throws Exception {
        // Throws only when path is not a valid URL; network failures are caught and turn into
        // false. As a side effect, connection and possibly currentUrl are left pointing at the
        // last attempt.
        URL url = new URL(path);
        boolean res = false;
        if (taskInfo != null) {
            // A paused task skips the original host entirely and connects only through the host
            // returned by getServerIP.
            if (taskInfo.isPaused()) {
                fetchServerIp(false);

                if (!StringUtil.isNotEmptyOrNull(serverIp)) {
                    Logger2.info("AAA", "ip为空");
                    return res;
                }
                currentUrl = StringUtil.replaceUrlHost(path, serverIp);
                Logger2.info("AAA", "ip地址=" + currentUrl);

                try {
                    URL ipUrl = new URL(currentUrl);
                    int responseCode = requestResponseCode(currentUrl, ipUrl);
                    Logger2.info("AAA", "响应码" + responseCode);
                    if (responseCode == 200) {
                        res = true;
                    } else {
                        Logger2.info("AAA", "响应码不等于200");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.info("AAA", "连接异常");
                    return res;
                }
                return res;
            }
        }

        Logger2.info("AAA", "下载地址：" + path);
        try {
            // The DNS lookup is only for logging, but if it fails it throws and takes the retry
            // path below.
            Logger2.info("AAA", "ip地址" + InetAddress.getByName(url.getHost()).getHostAddress());
            int responseCode = requestResponseCode(path, url);
            Logger2.info("AAA", "响应码" + responseCode);
            if (responseCode == 200) {
                res = true;
            } else {
                Logger2.debug("AAA", "换IP重试连接");
                // A non-200 answer from the original host falls back to the alternative hosts.
                // currentUrl is rewritten only if one of them answers.
                res = retryWithOtherIp(path, url, res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug("AAA", "换IP重试连接");
            res = retryWithOtherIp(path, url, res);
        }
        return res;
    }

    /**
     * 下载文件
     */
    public void download() throws Exception {
        initDownload();
        // 创建本地文件
        RandomAccessFile randOut = new RandomAccessFile(this.saveFile, "rw");
        if (this.fileLength > 0) {
            randOut.setLength(this.fileLength);
        }
        randOut.close();
        URL url = new URL(currentUrl);

        // Without a full resumable record, every thread starts its block from 0 and the running
        // total is cleared.
        if (this.progressMap.size() != this.threads.length) {
            this.progressMap.clear();
            for (int i = 0; i < this.threads.length; i++) {
                this.progressMap.put(i + 1, 0);// 初始化每条线程已经下载的数据长度为0
            }
            this.downloadedLength = 0;
        }

        for (int i = 0; i < this.threads.length; i++) {
            // This local is one thread's bytes within its block, unlike the field
            // this.downloadedLength, which is the whole-file total.
            int downloadedLength = this.progressMap.get(i + 1);// 通过特定的线程ID获取该线程已经下载的数据长度
            if (downloadedLength >= this.blockSize || this.downloadedLength >= this.fileLength) {// 判断线程是否已经完成下载,否则继续下载
                this.threads[i] = null;
            } else {
                // Each thread continues from its saved offset inside its block rather than from
                // the block start.
                this.threads[i] = new DownloadThread(this, url, savePath, fileName, this.blockSize,
                        this.progressMap.get(i + 1), i + 1);
                this.threads[i].setPriority(7);// 设置线程的优先级
                this.threads[i].start();// 启动线程
            }
        }
        // Rows are rewritten so every thread id has one before saveProgress issues UPDATEs, which
        // change nothing when a row is missing.
        dao.deleteByPath(this.taskKey); // 首先清除原有下载信息
        dao.insertProgress(this.taskKey, this.progressMap);
        while (running) {
            Thread.sleep(pollInterval);
            // The loop keeps going while any started thread has not finished. A thread stopped by
            // pause also marks itself finished, which ends the loop.
            running = false;
            for (int i = 0; i < this.threads.length; i++) {
                if (this.threads[i] != null && !this.threads[i].isFinished()) {
                    running = true;
                    // A failed thread is replaced by a new one that resumes from the offset last
                    // saved in progressMap.
                    if (this.threads[i].isFailed()) {// 如果下载失败,再重新下载
                        this.threads[i] = new DownloadThread(this, url, savePath, fileName, this.blockSize,
                                this.progressMap.get(i + 1), i + 1);
                        this.threads[i].setPriority(7);
                        this.threads[i].start();
                    }
                }
            }
            // 算出整个文件下载进度百分比
            percent = (int) (((float) (downloadedLength) / this.fileLength) * 100);
            Logger2.info("AAA", "已下载" + downloadedLength + "，百分比" + percent);
            this.onProgress();
        }
        // On pause the rows are kept so the next download() can resume. Otherwise they are
        // removed.
        if (!paused) {
            dao.deleteByPath(taskKey);// 下载完成删除记录
        }
        if (percent >= 100 || paused) {
            closeDao();
        }
    }

    public int getFileLength() {
        return this.fileLength;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Called once per poll on the thread running download(). An exception thrown here ends
     * download() while workers keep running.
     */
    public abstract void onProgress() throws Exception;

    public abstract void onReady();

    /**
     * 保存每条的下载进度
     *
     * @param threadId 线程Id
     * @param pos      线程下载的位置
     */
    protected synchronized void saveProgress(int threadId, int pos) {
        // Updates the in-memory map and the database row together, under the task's lock, so the
        // two stay in step.
        this.progressMap.put(threadId, pos);
        this.dao.updateProgress(this.taskKey, threadId, pos);
    }
}
