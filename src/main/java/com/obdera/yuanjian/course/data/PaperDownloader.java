/*
 * Downloads the lecture notes and time points for one video into savePath, starting as soon as the
 * object is built. The new-notes response is parsed on a fresh thread: code 1 rewrites image links
 * to local files, saves the images and writes paper.xml and timepoint.xml, while code 2 falls back
 * to the old endpoints. The old path writes notes and time points from two separate requests.
 * Request parameters come from downloadTask; the cwareId field is used only for old notes, and
 * failures are only logged.
 */
package com.obdera.yuanjian.course.data;

import android.content.Context;

import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.classroom.cdelplayer.paper.PaperHtmlUtil;
import com.obdera.classroom.cdelplayer.paper.TimeNodeXml;
import com.obdera.download.down.DownloadIndex;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.log.Logger;
import com.obdera.lib.util.AppUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.ImageUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.util.StreamUtil;
import com.obdera.lib.util.UrlUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaperDownloader {
    private Context context;
    private DownloadIndex downloadTask;
    private String cwareId;
    private String savePath;

    public PaperDownloader(Context context, String cwareId,
                           DownloadIndex downloadTask, String savePath) {
        this.context = context;
        this.cwareId = cwareId;
        this.downloadTask = downloadTask;
        this.savePath = savePath;
        requestNewPaper();
    }

    /**
     * 处理新课讲义的返回结果
     */
    private void handlePaperResponse(final InputStream stream) {
        if (stream != null) {
            // The parse, image saving and file writes run on a new thread rather than inside the
            // response callback.
            new Thread() {
                @Override
                public void run() {
                    Map<String, Object> data = TimeNodeXml.parseTimeList(stream);
                    String code = (String) data.get("code");
                    // code is compared as a string; with code 1 the result carries the timelist
                    // and the paper HTML, code 2 switches to the old notes endpoint, and any other
                    // code only logs.
                    if ("1".equals(code)) {
                        List timeList = (List) data.get("timelist");
                        String paper = (String) data.get("paper");
                        // 讲义的html和图片对应的map
                        HashMap<String, Object> result = parsePaperHtml(paper, savePath);
                        // The HTML now points at local files under savePath; the map pairs each
                        // original image url with its local path, and each pair is handed to
                        // ImageUtil.save.
                        paper = (String) result.get("html");
                        HashMap<String, String> map = (HashMap<String, String>) result.get("map");
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            ImageUtil.save(entry.getKey(), entry.getValue());
                        }
                        String deviceId = DeviceUtil.getDeviceId(context);
                        // The notes are written with the device id as FileUtil's third argument,
                        // whereas the time-point file of old notes is written with null there.
                        FileUtil.writeFile(savePath + File.separator + "paper.xml", paper, deviceId);
                        String timeFilePath = savePath + File.separator + "timepoint.xml";
                        // On this path the time points come from the same response, so no separate
                        // time-point request is made.
                        TimeNodeXml.writeTimeList(timeList, new File(timeFilePath));
                    } else if ("2".equals(code)) {
                        // code=2时请求老课讲义的接口
                        requestOldPaper();
                    } else {
                        Logger.error("DownloadPaper", "讲义下载失败");
                    }
                }
            }.start();
        }
    }

    /**
     * 处理老课讲义的返回结果
     */
    private void handleOldPaperResponse(final InputStream stream) {
        if (stream != null) {
            new Thread() {
                @Override
                public void run() {
                    String imgApi = BaseConfig.getInstance().getProperties().getProperty("imageapi");
                    // localizeRelativeImages returns the same html and map shape as
                    // parsePaperHtml; when it returns null, neither images nor paper.xml are
                    // written.
                    String paperStr = StreamUtil.readString(stream);
                    HashMap<String, Object> result = PaperHtmlUtil.localizeRelativeImages(
                            paperStr, cwareId, savePath, imgApi);
                    if (result != null) {
                        String paper = (String) result.get("html");
                        HashMap<String, String> map = (HashMap<String, String>) result.get("map");
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            ImageUtil.save(entry.getKey(), entry.getValue());
                        }
                        String deviceId = DeviceUtil.getDeviceId(context);
                        FileUtil.writeFile(savePath + File.separator + "paper.xml", paper, deviceId);
                    }
                }
            }.start();
        }
    }

    /**
     * 保存老课讲义的时间点
     */
    private void saveTimepoint(final InputStream stream) {
        // Unlike the two notes handlers, this runs directly in the response callback without its
        // own thread; a null stream writes nothing.
        if (stream != null) {
            // XML格式，不加密保存
            String xml = StreamUtil.readString(stream);
            FileUtil.writeFile(savePath + File.separator + "timepoint.xml", xml, null);
        }
    }

    /**
     * 解析讲义的HTML，把其中的图片url替换为本地路径
     */
    public static HashMap<String, Object> parsePaperHtml(String paper, String path) {
        HashMap<String, Object> result = new HashMap<>();
        HashMap<String, String> map = new HashMap<>();
        Pattern pattern = Pattern.compile("[\"|']"
                + "((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))"
                + "[\"|']");
        // The matcher keeps scanning the original text; reassigning paper below does not affect
        // it, so every match refers to the unmodified HTML.
        Matcher matcher = pattern.matcher(paper);
        String url = null;
        String iconPath = null;
        while (matcher.find()) {
            // 获取图片的url
            url = matcher.group(1);
            // A url seen before reuses its stored path; String.replace swaps every literal
            // occurrence at once, so a later repeat of the same url finds nothing left to replace.
            if (map.get(url) == null || "".equals(map.get(url))) {
                // Each distinct url maps to the hash of the url plus .gif under path, whatever the
                // source extension, so repeated urls share one file.
                iconPath = path + "/" + HashUtil.hash(url) + ".gif";
                // 把图片的url和本地路径放入map
                map.put(url, iconPath);
            } else {
                // 否则直接用之前映射的
                iconPath = map.get(url);
            }
            // html中的图片url替换为本地路径
            paper = paper.replace(matcher.group(1), iconPath);
        }
        // Callers read the results back under the keys html and map; input with no matches returns
        // the HTML unchanged and an empty map.
        result.put("html", paper);
        result.put("map", map);
        return result;
    }

    /**
     * 获取新课讲义详情
     */
    private void requestNewPaper() {
        Logger.info("DownloadPaper", "请求新讲义");
        // Without a connection the method returns silently, and nothing here retries later.
        if (NetUtil.isConnected(context)) {
            // 接口map
            Map<String, String> data = buildRequestParams();
            String courseApi = BaseConfig.getInstance().getProperties()
                    .getProperty("courseapi");
            final String url = UrlUtil.buildUrl(courseApi
                    + "/mobile/course/getNewKcjy.shtm", data);
            InputStreamRequest request = new InputStreamRequest(
                    Request.Method.GET, url, new Response.Listener<InputStream>() {

                @Override
                public void onResponse(InputStream stream) {// 请求到的结果流
                    handlePaperResponse(stream);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.error("DownloadPaper", error.toString());
                    Logger.error("DownloadPaper", "新讲义url=" + url);
                }
            });
            // The error listener only logs, so a failed request writes no files and triggers no
            // fallback; only a successful response with code 2 leads to the old endpoints.
            BaseApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * 获取旧版的课程讲义
     */
    private void requestOldPaper() {
        Logger.info("DownloadPaper", "请求旧讲义");
        if (NetUtil.isConnected(context)) {
            // 接口map
            Map<String, String> data = buildRequestParams();
            String courseApi = BaseConfig.getInstance().getProperties()
                    .getProperty("courseapi");
            final String url = UrlUtil.buildUrl(courseApi
                    + "/mobile/course/getKcjy.shtm", data);
            InputStreamRequest request = new InputStreamRequest(
                    Request.Method.GET, url, new Response.Listener<InputStream>() {

                @Override
                public void onResponse(InputStream stream) {// 请求到的结果流
                    // handleOldPaperResponse only starts a thread, so the time-point request is
                    // sent at once and may finish before paper.xml is written.
                    handleOldPaperResponse(stream);
                    requestOldTimepoint();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.error("DownloadPaper", error.toString());
                    Logger.error("DownloadPaper", "旧讲义url=" + url);
                }
            });
            BaseApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * 获取旧版课程的播放时间点
     */
    private void requestOldTimepoint() {
        Logger.info("DownloadPaper", "请求旧时间点");
        if (NetUtil.isConnected(context)) {
            // 接口map
            Map<String, String> data = buildRequestParams();
            String courseApi = BaseConfig.getInstance().getProperties()
                    .getProperty("courseapi");
            final String url = UrlUtil.buildUrl(courseApi
                    + "/mobile/course/getTime.shtm", data);
            InputStreamRequest request = new InputStreamRequest(
                    url, new Response.Listener<InputStream>() {

                @Override
                public void onResponse(InputStream stream) {// 请求到的结果流
                    saveTimepoint(stream);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.error("DownloadPaper", error.toString());
                    Logger.error("DownloadPaper", "旧时间点url=" + url);
                }
            });
            BaseApplication.getInstance().addToRequestQueue(request);
        }
    }

    private Map<String, String> buildRequestParams() {
        // The video id is URL-encoded before it is both hashed and sent, so the signature covers
        // the encoded form.
        String videoId = UrlUtil.encode(downloadTask.getVideoId());
        String cwareID = downloadTask.getCwareId();
        String time = DateUtil.format(new Date());
        String keyStr = BaseConfig.getInstance().getProperties()
                .getProperty("PERSONAL_KEY");
        String appVersion = AppUtil.getVersionName(context);
        // pkey hashes videoId, cwareID, the literal 1, the app version, the formatted time and the
        // PERSONAL_KEY property in that order; that 1 is the same value sent as platformSource,
        // and the time is the same string sent below.
        String pkey = HashUtil.hash(videoId + cwareID + "1" + appVersion + time + keyStr);
        Map<String, String> data = new HashMap<>();
        data.put("cwareID", cwareID);
        data.put("videoId", videoId);
        data.put("time", time); // 当前的系统时间
        data.put("platformSource", "1"); // 平台来源
        data.put("version", appVersion);// 客户端版本
        data.put("pkey", pkey);
        return data;
    }
}
