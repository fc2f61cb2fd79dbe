package com.obdera.yuanjian.exam.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.check.resp.ExamStuResp;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;
import com.obdera.yuanjian.ts.activity.TaskRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the student's exams page by page and checks the server's time before an exam is opened.
 */
class ExamStuPresenter implements ExamStuContract.Presenter {
    private final ExamStuContract.View view;
    private final Context context;
    private boolean destroyed;

    ExamStuPresenter(ExamStuContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void requestExamList(String startIndex, String endIndex) {
        String uid = PageExtra.getUid();
        String time = DateUtils.formatDateTime(new Date());
        String version = AppInfo.getAppVersion(context);
        Map<String, String> params = new HashMap<>();
        params.put("userID", uid);
        params.put("cwID", view.getOutCwID() == null ? "" : view.getOutCwID());
        params.put("startIndex", startIndex);
        params.put("endIndex", endIndex);
        params.put("time", time);
        params.put("version", version);
        params.put("platformSource", "1");
        params.put("ltime", PageExtra.getLongTime());
        params.put("pkey", Md5Util.md5HexUtf8(uid + "1" + version + time
                + BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3") + PageExtra.getToken()));
        String url = BaseConfig.getInstance().getProperties().getProperty("examapi")
                + BaseConfig.getInstance().getProperties().getProperty("EXAM_STU_PAPER_LIST");
        StringRequestHelper.get(StringUtil.buildUrlWithParams(url, params), new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (destroyed) {
                    return;
                }
                ExamStuResp resp;
                try {
                    resp = new Gson().fromJson(response, ExamStuResp.class);
                } catch (Exception e) {
                    resp = null;
                }
                if (resp == null) {
                    view.onLoadError("数据获取失败");
                } else if (resp.code == 1) {
                    view.onExamListLoaded(resp.paperList == null ? new ArrayList<com.obdera.yuanjian.exam.entity.ExamStuObj>() : resp.paperList,
                            resp.doingCnt, resp.endCnt);
                } else {
                    view.onLoadError(resp.msg);
                }
            }

            @Override
            public void onFailure() {
                if (!destroyed) {
                    view.onLoadError("网络请求失败，请稍后重试");
                }
            }
        });
    }

    @Override
    public void checkExamTime(Paper paper, boolean isCache, String endTime) {
        new TaskRequest().requestTaskTime(paper, isCache, endTime, new TaskRequest.TaskCallback() {
            @Override
            public void onTaskTime(long currentTime, Paper p, boolean cache, String end) {
                if (!destroyed) {
                    view.jumpToDoQuestion(currentTime, p, cache, end);
                }
            }

            @Override
            public void onTaskFailure(String response) {
                if (!destroyed) {
                    view.onLoadError("获取服务器时间失败");
                }
            }

            @Override
            public void onTaskSuccess(String response) {
            }
        });
    }

    /** The user's courses, as cached when the course list was last loaded. */
    @Override
    public ArrayList<GsonCourse.CourseListEntity> getCourseList() {
        ArrayList<GsonCourse.CourseListEntity> courses = new ArrayList<>();
        String json = AppConfigManager.getInstance().getCourseJson(PageExtra.getUid());
        if (!StringUtil.isBlank(json)) {
            try {
                GsonCourse course = new Gson().fromJson(json, GsonCourse.class);
                if (course != null && course.getCourseList() != null) {
                    courses.addAll(course.getCourseList());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return courses;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
