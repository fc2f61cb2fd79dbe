/*
 * Turns a list of picture paths and an optional voice path into one HTML-like content string,
 * using an RxJava chain of two map steps. The first step uploads each local picture as a signed
 * form and wraps the returned address in an img tag, while pictures already given as http
 * addresses are wrapped directly, and it puts the server-picture tags before the uploaded ones.
 * The second step, when a voice path is given, posts it with its own signature and appends the
 * returned address inside a voice tag. Each step gets its upload address and time from a fresh
 * PictureUrlBuilder, so every signature is computed from the same time value it is sent with.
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
 * 富文本内容构建器
 */
public class RichContentBuilder {

    /**
     * Parses an upload response as JSON and wraps its result field in an img tag whose id is the
     * index: index 2 and result a/b.jpg give <img id="2" src="a/b.jpg"/>. A blank result gives an
     * empty string; bad JSON or a missing result key is caught and gives null, so callers must
     * treat both as no tag.
     */
    private static String buildImgTagFromResult(int index, String result) {
        String imgSrc = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            imgSrc = jsonObject.getString("result");
            if (imgSrc == null || StringUtil.isBlank(imgSrc)) {
                imgSrc = "";
            } else {
                imgSrc = "<img id=\"" + String.valueOf(index) + "\"" + " src=\"" + imgSrc + "\"" + "/>";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            imgSrc = null;
        }
        return imgSrc;
    }

    /**
     * Same tag format for an address that is already known, with no parsing; null or blank input
     * gives an empty string, which concatenates as nothing.
     */
    private static String buildImgTag(int index, String url) {
        if (url == null || StringUtil.isBlank(url)) {
            url = "";
        } else {
            url = "<img id=\"" + String.valueOf(index) + "\"" + " src=\"" + url + "\"" + "/>";
        }
        return url;
    }

    /**
     * 上传并构建答案内容
     * @param pictureList 需要上传的图片列表
     * @param voiceUrl 需要上传的语音URL
     * @return 答案内容
     */
    public static io.reactivex.Observable<String> uploadAndBuildContent(
            List<String> pictureList, String voiceUrl) {
        return io.reactivex.Observable.just(pictureList)
                .map(new io.reactivex.functions.Function<List<String>, String>() {
                    @Override
                    public String apply(List<String> pictrueUrl) throws Exception {
                        // An empty list yields an empty string, which the voice step then extends
                        // or passes on unchanged.
                        if (pictrueUrl == null || pictrueUrl.size() == 0) {
                            return "";
                        }
                        PictureUrlBuilder builder = new PictureUrlBuilder();
                        String url = builder.buildPictureUrl();
                        String time = builder.getTime();
                        List<String> localUrlList = new ArrayList<String>();
                        List<String> serverUrlList = new ArrayList<String>();
                        Map<String, String> paramsPic = new HashMap<>();
                        paramsPic.put("origin", "FAQ");
                        paramsPic.put("time", time);
                        // The secure code is Md5Util.md5WithLength with length 16 over a fixed
                        // prefix, the origin and the same time value that is sent in the time
                        // field.
                        paramsPic.put("securecode", Md5Util.md5WithLength("<APP_KEY>FAQ" + time, 16));
                        String imagePath = "";
                        StringBuilder imgBuilder = new StringBuilder("");
                        String result = "";
                        for (int i = 0; i < pictrueUrl.size(); i++) {
                            String img = pictrueUrl.get(i);
                            Logger2.debug("AAA", img + "AAA");
                            if (img.contains("http")) {
                                serverUrlList.add(img);
                                // 服务器图片不复用上一次的上传结果
                                result = "";
                            } else {
                                localUrlList.add(img);
                                // 上传图片
                                if (img.contains("file://")) {
                                    img = img.replace("file://", "");
                                }
                                result = HttpUtil2.uploadFile(url, paramsPic, img);
                                Logger2.debug("AAA", result + "BBB");
                            }

                            // A blank result, from a server picture or an empty upload response,
                            // adds nothing, and a failed parse adds nothing either.
                            if (!StringUtil.isBlank(result)) {
                                imagePath = buildImgTagFromResult(i, result);
                                if (!TextUtils.isEmpty(imagePath)) {
                                    imgBuilder.append(imagePath);
                                }
                            }
                        }
                        int localSize = localUrlList.size();
                        String serverResult = "";
                        Logger2.debug("AAA", serverUrlList.toString() + "CCC");
                        for (int j = 0; j < serverUrlList.size(); j++) {
                            Logger2.debug("AAA", serverUrlList.get(j) + "PPP");
                            // When there is any local picture, server ids start at localSize + 3,
                            // so two local pictures and one server picture give that server tag id
                            // 5; otherwise the ids are 0, 1 and so on.
                            if (localUrlList.size() != 0) {
                                serverResult += buildImgTag(localSize + 3 + j, serverUrlList.get(j));
                                Logger2.debug("AAA", serverResult + "DDD");
                            } else {
                                serverResult += buildImgTag(j, serverUrlList.get(j));
                                Logger2.debug("AAA", serverResult + "EEE");
                            }
                        }
                        Logger2.debug("AAA", imgBuilder.toString() + "KKK");
                        String imgResult = serverResult + imgBuilder.toString();
                        return imgResult;
                    }

                })
                .map(new io.reactivex.functions.Function<String, String>() {

                    @Override
                    public String apply(String imgResult) throws Exception {
                        String localVoiceUrl = voiceUrl;

                        if (TextUtils.isEmpty(localVoiceUrl)) {
                            return imgResult;
                        }
                        // 先取到url和time
                        PictureUrlBuilder builder = new PictureUrlBuilder();
                        String url = builder.buildPictureUrl();
                        String time = builder.getTime();
                        Map<String, String> paramsVoice = new HashMap<>();
                        paramsVoice.put("origin", "MEDIA");
                        paramsVoice.put("time", time);
                        paramsVoice.put(
                                "securecode",
                                Md5Util.md5WithLength("<APP_KEY>MEDIA" + time, 16));
                        String voiceRequst = "";
                        //调用postForm上传语音
                        voiceRequst = HttpUtil2.postForm(url, paramsVoice, voiceUrl);
                        if (voiceRequst != null) {
                            try {
                                JSONObject json = new JSONObject(voiceRequst);
                                // The tag is appended only if the response text contains a quoted
                                // result key; a parse failure is logged and leaves the picture
                                // markup unchanged.
                                if (voiceRequst.contains("\"result\"")) {
                                    imgResult += "<cdel_voice>" + json.getString("result") + "</cdel_voice>";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return imgResult;
                    }
                });
    }
}
