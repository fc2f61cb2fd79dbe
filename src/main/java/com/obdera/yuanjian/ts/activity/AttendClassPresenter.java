package com.obdera.yuanjian.ts.activity;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 课堂记录 - 请求某课程在一周内的课次及出勤统计(lessonNum, attendNum, noAttendNum, lessonList)
 */
public class AttendClassPresenter {

    public interface AttendClassView {
        /** response is the raw answer, or null with error set when the request failed. */
        void onResponse(String response, String error);
    }

    public void requestLessonList(String courseId, String startIndex, String endIndex, String startDate, String endDate,
                                  final AttendClassView view) {
        String pkey = Md5Util.md5HexUtf8(PageExtra.getUid() + courseId + HttpManager.platformSource
                + HttpManager.versionName + HttpManager.currentTime + HttpManager.personalKey + HttpManager.token);
        Map<String, String> params = new HashMap<>();
        params.put("courseID", courseId);
        params.put("classID", PageExtra.getClassId());
        params.put("schoolID", PageExtra.getSchoolId());
        params.put("userID", PageExtra.getUid());
        params.put("startIndex", startIndex);
        params.put("endIndex", endIndex);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("ltime", HttpManager.localTime);
        params.put("platformSource", HttpManager.platformSource);
        params.put("time", HttpManager.currentTime);
        params.put("version", HttpManager.versionName);
        params.put("pkey", pkey);
        String url = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi")
                + BaseConfig.getInstance().getProperties().getProperty("STUDENT_ATTEND_LESSON_LIST"), params);
        StringRequestHelper.getWithTimeout(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                view.onResponse(response, null);
            }

            @Override
            public void onFailure() {
                view.onResponse(null, "网络错误，请稍后重试");
            }
        }, 20 * 1000);
    }
}
