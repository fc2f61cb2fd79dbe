package com.obdera.yuanjian.taskutil;

import com.google.gson.Gson;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.ts.bean.LessonListBean;

/**
 * Keeps the course (lesson detail) the user picked last, as JSON in the app preferences, for the
 * screens opened from it.
 */
public class CourseDetailStore {

    private static final String KEY_COURSE_DETAIL = "courseDetail";

    public static void setCourseDetail(String json) {
        AppPreferences.getInstance3().putString(KEY_COURSE_DETAIL, json);
    }

    /**
     * @return the stored detail, or null when none was stored
     */
    public static LessonListBean.LessonDetail getCourseDetail() {
        String json = AppPreferences.getInstance3().getString(KEY_COURSE_DETAIL, "");
        if (json == null || json.length() == 0) {
            return null;
        }
        return new Gson().fromJson(json, LessonListBean.LessonDetail.class);
    }
}
