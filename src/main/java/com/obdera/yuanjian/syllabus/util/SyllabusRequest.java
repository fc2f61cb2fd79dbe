/*
 * Each request joins the courseapi config property with a path, adds the shared query parameters,
 * and queues a Volley StringRequest on the application's queue. It then posts exactly one event
 * under the caller's tag on the default EventBus, whether an answer arrives or not. Parsing runs
 * in the listeners, and any parse failure becomes code 0 in the event rather than an exception, so
 * subscribers check the code. The term's weeks are computed locally from its first day and
 * weekCount, not read as a list.
 */
package com.obdera.yuanjian.syllabus.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.course.LessonTime;
import com.obdera.yuanjian.course.WeekInfo;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.syllabus.model.ClassInfoEvent;
import com.obdera.yuanjian.syllabus.model.TimeInfoEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Requests of the timetable whose answers go out as events under the caller's tag: the term
 * (weeks and lesson times, getTermInfo) and the classes of the user's courses (COURSE_CLASS_INFO).
 * A failed request posts an event with code 0.
 */
public class SyllabusRequest {

    static final String TERM_INFO = "/mobile/classSchedule/getTermInfo.shtm";

    /**
     * Query shared by both requests. platformSource is always 1, and ltime is taken from PageExtra
     * on every call. HashMap keeps no order, so the order of the parameters in the URL is not
     * fixed.
     */
    static Map<String, String> params(String userId, String schoolId, String classId) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("schoolID", schoolId);
        params.put("classID", classId);
        params.put("ltime", PageExtra.getLongTime());
        params.put("platformSource", "1");
        return params;
    }

    /**
     * Joins by plain concatenation, so the property and the path together must form the full
     * address, e.g. a base without a trailing slash plus TERM_INFO, which starts with one.
     */
    static String courseApi(String path) {
        return BaseConfig.getInstance().getConfig().getProperty("courseapi") + path;
    }

    public static void requestTimeInfo(String userId, String schoolId, String classId, final String tag) {
        String url = StringUtil.buildUrlWithParams(courseApi(TERM_INFO), params(userId, schoolId, classId));
        BaseApplication.getInstance().addToRequestQueue(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this on the main thread by default, and whatever parseTimeInfo
                // returns is posted, code 0 included.
                EventBus.getDefault().post(parseTimeInfo(response), tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Posts a bare event: code 0, null dates and empty lists.
                EventBus.getDefault().post(new TimeInfoEvent(), tag);
            }
        }));
    }

    /** the term's weeks (from its first day, weekCount weeks of Monday to Sunday) and lesson times */
    public static TimeInfoEvent parseTimeInfo(String response) {
        // Created before the try, so a failure still returns the event with the fields that were
        // set up to that point.
        TimeInfoEvent event = new TimeInfoEvent();
        try {
            JSONObject json = new JSONObject(response);
            event.setCode(json.optInt("code"));
            event.setStartTime(json.optString("schoolTermStartTime"));
            event.setEndTime(json.optString("schoolTermEndTime"));
            int weekCount = json.optInt("weekCount");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar start = Calendar.getInstance();
            // Week 1 starts on the Monday of the term's first day; e.g. a term starting Wednesday
            // 2024-03-06 gives week 1 as 2024-03-04 to 2024-03-10. A missing or unreadable start
            // date is read as today by ColorTable.
            start.setTime(format.parse(ColorTable.getWeekStart(event.getStartTime())));
            // A missing or zero weekCount gives no weeks; the term's end date is not used to bound
            // the list.
            for (int w = 0; w < weekCount; w++) {
                WeekInfo week = new WeekInfo();
                week.setName("第" + (w + 1) + "周");
                week.setStartDate(format.format(start.getTime()));
                // Adds 6 days to reach Sunday and records it, then 1 more day so the next week
                // starts on the following Monday.
                start.add(Calendar.DAY_OF_MONTH, 6);
                week.setEndDate(format.format(start.getTime()));
                start.add(Calendar.DAY_OF_MONTH, 1);
                event.getWeekList().add(week);
            }
            // A missing lessonTimeList leaves timeList empty. getJSONObject throws on an entry
            // that is not an object, which ends parsing with code 0 but keeps the weeks and any
            // earlier lesson times.
            JSONArray times = json.optJSONArray("lessonTimeList");
            for (int i = 0; times != null && i < times.length(); i++) {
                JSONObject lessonObj = times.getJSONObject(i);
                LessonTime time = new LessonTime();
                time.setLessonId(lessonObj.optString("lessonID"));
                time.setLessonNo(lessonObj.optString("lessonNo"));
                time.setStartTime(lessonObj.optString("startTime"));
                time.setEndTime(lessonObj.optString("endTime"));
                event.getTimeList().add(time);
            }
        } catch (Exception e) {
            event.setCode(0);
        }
        return event;
    }

    public static void requestClassInfo(String userId, String schoolId, String classId, boolean isTeacher,
                                        final String tag) {
        Map<String, String> params = params(userId, schoolId, classId);
        // flag is 2 for a teacher and 1 otherwise.
        params.put("flag", isTeacher ? "2" : "1");
        String url = StringUtil.buildUrlWithParams(courseApi(
                BaseConfig.getInstance().getConfig().getProperty("COURSE_CLASS_INFO")), params);
        BaseApplication.getInstance().addToRequestQueue(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ClassInfoEvent event = new ClassInfoEvent();
                try {
                    JSONObject json = new JSONObject(response);
                    event.setCode(json.optInt("code"));
                    // parseClassList runs inside the try, so if it throws, code becomes 0 and the
                    // class list stays the initial empty list.
                    event.setClassList(SyllabusParser.parseClassList(json));
                } catch (Exception e) {
                    event.setCode(0);
                }
                EventBus.getDefault().post(event, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Posts a fresh event: code 0 and an empty class list.
                EventBus.getDefault().post(new ClassInfoEvent(), tag);
            }
        }));
    }
}
