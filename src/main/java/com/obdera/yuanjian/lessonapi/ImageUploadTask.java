/*
 * Turns a list of image paths into one string of HTML img tags on a background thread, then posts
 * that string on the event bus under "TAG_UPLOAD_IMG". Remote http/https paths are tagged
 * directly. Local paths are uploaded one by one through HttpUtil2.uploadFile and tagged with the
 * "result" URL from each JSON response. Each tag id is the path's index in the list, so ids follow
 * list order even when remote and local paths are mixed.
 */
package com.obdera.yuanjian.lessonapi;

import android.os.AsyncTask;

import com.obdera.j.crypto.Md5Util;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.image.util.PictureUrlBuilder;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.phone.util.HttpUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadTask extends AsyncTask<Map<String, String>, Void, String> {
    private Map<String, String> requestParams;
    private List<String> imagePaths;
    /**
     * The list is kept as given; a null or empty list makes the task post an empty string rather
     * than null.
     */
    public ImageUploadTask(List<String> list) {
        this.imagePaths = list;
    }
    @Override
    protected String doInBackground(Map<String, String>... maps) {
        // execute must be called with at least one map, or reading maps[0] throws.
        this.requestParams = maps[0];
        PictureUrlBuilder pictureUrlBuilder = new PictureUrlBuilder();
        String imgUrl = pictureUrlBuilder.buildPictureUrl();
        String time = pictureUrlBuilder.getTime();
        // Form fields sent with every upload in this run; the same time value is used in the
        // securecode, so both come from one PictureUrlBuilder.
        Map hashMap = new HashMap();
        hashMap.put("origin", "FAQ");
        hashMap.put("time", time);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("YOUR_APP_ID");
        stringBuilder.append("FAQ");
        stringBuilder.append(time);
        // securecode is a 16-character MD5 of the fixed app id, the origin "FAQ" and the time,
        // joined in that order.
        hashMap.put("securecode", Md5Util.md5WithLength(stringBuilder.toString(), 16));
        StringBuilder imgTags = new StringBuilder();
        if (!(this.imagePaths == null || this.imagePaths.size() == 0)) {
            for (int i = 0; i < this.imagePaths.size(); i++) {
                String imagePath = this.imagePaths.get(i);
                if (imagePath.contains("file://")) {
                    imagePath = imagePath.replace("file://", "");
                }
                if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                    imgTags.append(buildImgTag(i, imagePath));
                } else {
                    String uploadFile = HttpUtil2.uploadFile(imgUrl, hashMap, imagePath);
                    // One blank upload response aborts the whole task with null and drops tags
                    // already built, so subscribers get null, not a partial list.
                    if (StringUtil.isBlank(uploadFile)) {
                        return null;
                    }
                    imgTags.append(buildImgTagFromJson(i, uploadFile));
                }
            }
        }
        return imgTags.toString();
    }
    @Override
    protected void onPostExecute(String imgTags) {
        super.onPostExecute(imgTags);
        // Runs on the main thread after doInBackground and posts the result even when it is null.
        EventBusUtil.postEventWithTag(imgTags, "TAG_UPLOAD_IMG");
    }
    /**
     * For i = 0 and src "a.png" this returns <img id="0" src="a.png"/>; src is inserted without
     * escaping, and a null or blank src returns null.
     */
    public String buildImgTag(int i, String src) {
        if (src == null) {
            return null;
        }
        if (StringUtil.isBlank(src)) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<img id=\"");
        stringBuilder.append(String.valueOf(i));
        stringBuilder.append("\" src=\"");
        stringBuilder.append(src);
        stringBuilder.append("\"/>");
        return stringBuilder.toString();
    }
    public String buildImgTagFromJson(int i, String responseJson) {
        try {
            // getString throws JSONException when "result" is missing, which the catch below turns
            // into null.
            String imageUrl = new JSONObject(responseJson).getString("result");
            if (imageUrl == null) {
                return null;
            }
            if (StringUtil.isBlank(imageUrl)) {
                return null;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<img id=\"");
            stringBuilder.append(String.valueOf(i));
            stringBuilder.append("\" src=\"");
            stringBuilder.append(imageUrl);
            stringBuilder.append("\"/>");
            return stringBuilder.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
