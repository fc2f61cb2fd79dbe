/*
 * Builds the getTermInfo address with the same query parameters as util.SyllabusRequest and queues
 * a Volley string request. On success it lets util.SyllabusRequest.parseTimeInfo read the answer,
 * copies the term dates and weeks into a bean-package TimeInfoEvent, and posts that event under
 * the caller's tag. Two different TimeInfoEvent classes meet here: the model one comes back from
 * parsing, and the bean one is what subscribers of the tag receive.
 */
package com.obdera.yuanjian.syllabus.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.syllabus.bean.TimeInfoEvent;

import org.simple.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The term's weeks for the class attendance page, posted under the caller's tag (empty when the
 * request fails).
 */
public class SyllabusRequest {

    public static void requestTimeInfo(String userId, String schoolId, String classId, final String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("schoolID", schoolId);
        params.put("classID", classId);
        params.put("ltime", PageExtra.getLongTime());
        params.put("platformSource", "1");
        String url = StringUtil.buildUrlWithParams(BaseConfig.getInstance().getConfig().getProperty("courseapi")
                + "/mobile/classSchedule/getTermInfo.shtm", params);
        BaseApplication.getInstance().addToRequestQueue(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // parseTimeInfo catches its own exceptions. On bad input it returns code 0
                // together with whatever weeks were filled before the failure, and these are
                // copied as they are.
                com.obdera.yuanjian.syllabus.model.TimeInfoEvent info =
                        com.obdera.yuanjian.syllabus.util.SyllabusRequest.parseTimeInfo(response);
                // Only the start date, end date and week list are carried over; the code and
                // lesson times from parsing are not passed on.
                TimeInfoEvent event = new TimeInfoEvent();
                event.setStartDate(info.getStartTime());
                event.setEndDate(info.getEndTime());
                event.setWeekList(info.getWeekList());
                EventBus.getDefault().post(event, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error posts a freshly built bean event, so subscribers of the
                // tag get an answer either way.
                EventBus.getDefault().post(new TimeInfoEvent(), tag);
            }
        }));
    }
}
