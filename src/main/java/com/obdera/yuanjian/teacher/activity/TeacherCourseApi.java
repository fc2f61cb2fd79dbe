/*
 * Loads the teacher's course wares for the current user and school with one GET request and hands
 * the parsed list, or an error text, to a CourseCallback. Every request field is read from
 * HttpManager statics and PageExtra at the moment of the call.
 */
package com.obdera.yuanjian.teacher.activity;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.teacher.bean.TeaCourseClassInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程相关的接口调用层
 */
public class TeacherCourseApi {
    /**
     * 获取课程
     *
     * @param callback 回调接口
     */
    public void loadCourseWares(final CourseCallback callback) {
        String url = ApiPaths.courseClassInfoTeaPath;
        Map<String, String> params = new HashMap<>();
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        params.put("time", HttpManager.currentTime);
        params.put("userID", PageExtra.getUid());
        params.put("schoolID", PageExtra.getSchoolId());
        params.put("version", HttpManager.versionName);
        // The pkey is the UTF-8 MD5 hex of uid, platformSource, versionName, personalKey, token
        // and currentTime joined in that order; the other API classes here put currentTime before
        // personalKey, so this order must be kept as it is.
        String pKey = Md5Util.md5HexUtf8(PageExtra.getUid()
                + HttpManager.platformSource + HttpManager.versionName
                + HttpManager.personalKey + HttpManager.token
                + HttpManager.currentTime);
        params.put("pkey", pKey);
        HttpManager.getInstance().getWithParams(url,
                params, new HttpCallback() {

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        TeaCourseClassInfoBean bean = new com.google.gson.Gson().fromJson(s, TeaCourseClassInfoBean.class);
                        // Only code "1" counts as success; any other code yields the fixed failure
                        // text rather than the server's own message.
                        if ("1".equals(bean.code)) {
                            callback.onWaresLoaded(bean.wareList);
                        } else {
                            callback.onError("数据获取失败！");
                        }
                    }

                    @Override
                    public void onError(String ex) {
                        super.onError(ex);
                        callback.onError(ex);
                    }

                });
    }

    /**
     * Receives either the ware list or an error text for a request.
     */
    public interface CourseCallback {
        void onWaresLoaded(List<TeaCourseClassInfoBean.Ware> wareList);

        void onError(String error);
    }
}
