/*
 * Builds the GET addresses for the wrong-question list. Both public methods start from the same
 * signed parameter map; the point variant adds two ids, and buildUrl appends the encoded map to a
 * base address joined from two BaseConfig properties. User id, token and long time are read from
 * PageExtra's static state at call time, and the context is used only for the app's version name.
 */
package com.obdera.yuanjian.wrongquestion.api;

import android.content.Context;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the user's wrong-question list of a course, page by page from startRow, optionally
 * only those of a chapter's knowledge point.
 */
public class WrongQuestionApi {
    private final Context context;

    public WrongQuestionApi(Context context) {
        this.context = context;
    }

    public String getListUrl(String courseId, String startRow) {
        return buildUrl(baseParams(courseId, startRow));
    }

    public String getListByPointUrl(String courseId, String startRow, String pointId, String chapterId) {
        // The point and chapter ids are added after signing, so they do not change pkey.
        Map<String, String> params = baseParams(courseId, startRow);
        params.put("pointID", pointId);
        params.put("chapterID", chapterId);
        return buildUrl(params);
    }

    private Map<String, String> baseParams(String courseId, String startRow) {
        Map<String, String> params = new HashMap<>();
        // MD5 hex of uid, courseId, startRow, the PERSONAL_KEY3 property and token, joined in that
        // order with no separators; the same course and row give the same input for both methods.
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + courseId + startRow
                + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3")
                + PageExtra.getToken());
        params.put("userID", PageExtra.getUid());
        params.put("platformSource", "1");
        params.put("version", AppInfo.getVersionName(context));
        // Stamped with the moment of the call, so two URLs for the same page differ.
        params.put("time", DateUtils.formatDateTime(new Date()));
        params.put("ltime", PageExtra.getLongTime());
        params.put("courseID", courseId);
        params.put("startRow", startRow);
        params.put("pkey", pkey);
        return params;
    }

    private String buildUrl(Map<String, String> params) {
        // Joined by plain concatenation, so any separator between the two properties has to be in
        // the property values themselves.
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi")
                + BaseConfig.getInstance().getProperties().getProperty("EXAM_QZ_ERROR_QUESTION");
        return UrlParamEncoder.appendEncodedParams(url, params);
    }
}
