/*
 * Turns a list of picture entries and an optional media path into one content string through a
 * two-stage RxJava Observable. The first stage keeps entries that contain http as they are and
 * uploads every other entry as a local file, pulling the result field out of each JSON reply with
 * parseResult. When mediaUrl is set, the second stage uploads that media too and appends its
 * result inside cdel_voice tags. Both stages make blocking network calls on whatever thread
 * subscribes, and nothing runs until a subscription, so each subscription repeats every upload.
 */
package com.obdera.yuanjian.image.util;

import android.text.TextUtils;

import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.util.HttpUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FAQ内容解析类
 */
public class FaqContentParser {

    /**
     * Returns the result field of a JSON reply. It gives null when the reply is not valid JSON or
     * has no result key, and an empty string when the field is blank; the caller treats both as a
     * skipped upload.
     */
    private static String parseResult(int index, String postDataString) {
        String result = null;
        String resultString = "";
        try {
            result = new JSONObject(postDataString).getString("result");
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
        if (result == null || StringUtil.isBlank(result)) {
            return "";
        } else {
            resultString = result;
        }
        return resultString;
    }

    /**
     * 当字符串为空返回“”
     *
     * @param index
     * @param Data
     * @return
     */
    private static String nonEmpty(int index, String Data) {
        String nonNullData;
        String ps = Data;
        if (ps != null && !StringUtil.isBlank(ps)) {
            nonNullData = ps;
        } else {
            nonNullData = "";
        }
        return nonNullData;
    }

    /**
     * 列表遍历
     *
     * @param sourceList
     * @return
     */
    public static io.reactivex.Observable<String> buildContent(List<String> sourceList, final String mediaUrl) {

        return io.reactivex.Observable.just(sourceList)
                .map(new io.reactivex.functions.Function<List<String>, String>() {
                    @Override
                    public String apply(List<String> sourceList) throws Exception {

                        String content = "";
                        // An empty list gives an empty string here, but the second stage still
                        // runs and can still append the media result.
                        if (sourceList == null || sourceList.size() == 0) {
                            return content;
                        }
                        String finalContent = "";
                        String contentUrl = "";
                        String content3 = "";
                        String postDataString = "";
                        // One builder serves the whole batch, so every file goes to the same URL
                        // with the same time and securecode.
                        PictureUrlBuilder pictureUrlBuilder = new PictureUrlBuilder();
                        String url1 = pictureUrlBuilder.buildPictureUrl();
                        String time = pictureUrlBuilder.getTime();
                        List<String> picList = new ArrayList<>();
                        List<String> contentList = new ArrayList<>();
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("origin", "FAQ");
                        paramsMap.put("time", time);
                        // securecode is computed from the same time value that is sent as the time
                        // parameter, through Md5Util.md5WithLength with length 16.
                        String morigin = "YOUR_FAQ_SECURE_KEY" + time;
                        paramsMap.put("securecode", Md5Util.md5WithLength(morigin, 16));
                        for (int i = 0; i < sourceList.size(); i++) {
                            String data = sourceList.get(i);
                            // Cleared on each pass so that a kept http entry does not parse the
                            // previous file's reply again.
                            postDataString = "";
                            Logger2.log("AAA", data + "AAA");
                            // 包含http的直接保留，其余作为本地文件上传
                            if (!data.contains("http")) {
                                contentList.add(data);
                                if (data.contains("file://")) {
                                    data = data.replace("file://", "");
                                }
                                postDataString = HttpUtil2.uploadFile(url1, paramsMap, data);
                                Logger2.log("AAA", postDataString + "BBB");
                            } else {
                                picList.add(data);
                            }
                            // 解析上传返回的结果，取出result拼接到内容中
                            if (!StringUtil.isBlank(postDataString)) {
                                content3 = parseResult(i, postDataString);
                                if (TextUtils.isEmpty(content3)) {
                                    continue;
                                }
                                contentUrl += content3;
                            }
                        }
                        // The output puts all kept http entries first, in input order, then the
                        // upload results in input order, with no separator. For example [http
                        // entry A, local b, http entry C] gives A + C + result of b.
                        int listSize = contentList.size();// 本地上传项的数量
                        Logger2.log("AAA", picList.toString() + "CCC");
                        for (int i = 0; i < picList.size(); i++) {
                            Logger2.log("AAA", picList.get(i) + "PPP");
                            // Both branches append the same text; only the index handed to
                            // nonEmpty differs.
                            if (contentList.size() != 0) {
                                finalContent += nonEmpty(3 + listSize + i, picList.get(i));
                                Logger2.log("AAA", finalContent + "DDD");
                            } else {
                                finalContent += nonEmpty(i, picList.get(i));
                                Logger2.log("AAA", finalContent + "EEE");
                            }
                        }
                        Logger2.log("AAA", contentUrl + "KKK");
                        finalContent += contentUrl;
                        content = finalContent;

                        return content;
                    }
                }).map(new io.reactivex.functions.Function<String, String>() {
                    @Override
                    public String apply(String content) throws Exception {
                        // A null or empty mediaUrl leaves the content unchanged.
                        if (TextUtils.isEmpty(mediaUrl)) {
                            return content;
                        }
                        PictureUrlBuilder pictureUrlBuilder = new PictureUrlBuilder();
                        String url = pictureUrlBuilder.buildPictureUrl();
                        String time = pictureUrlBuilder.getTime();
                        Map<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("origin", "MEDIA");
                        paramsMap.put("time", time);
                        String morigin = "YOUR_MEDIA_SECURE_KEY" + time;
                        paramsMap.put("securecode", Md5Util.md5WithLength(morigin, 16));
                        String backString = HttpUtil2.uploadMedia(url, paramsMap, mediaUrl);
                        if (backString != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(backString);
                                // Appends only when the reply text holds a result key; a null
                                // reply or any parse failure returns the content without a voice
                                // tag. For example, content X with result m.amr becomes
                                // X<cdel_voice>m.amr</cdel_voice>.
                                if (backString.contains("\"result\"")) {
                                    String url2 = jsonObject.getString("result");
                                    content += "<cdel_voice>" + url2 + "</cdel_voice>";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return content;
                            }
                        }
                        return content;
                    }
                });
    }

}
