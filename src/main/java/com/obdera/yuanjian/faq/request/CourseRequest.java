/*
 * Volley GET request that turns the server's boardList into Course objects, field by field.
 */
package com.obdera.yuanjian.faq.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.yuanjian.faq.entity.Course;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The student's courses to ask about (the boards of getStuBoardList); null when the server refuses. */
public class CourseRequest extends Request<List<Course>> {

    private final Response.Listener<List<Course>> listener;

    public CourseRequest(String url, Response.Listener<List<Course>> listener, Response.ErrorListener errorListener,
                         Context context) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<List<Course>> parseNetworkResponse(NetworkResponse response) {
        List<Course> courses = null;
        try {
            JSONObject o = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
            // The body is read as UTF-8 whatever the headers say, and a missing boardList gives
            // null.
            JSONArray list = o.optJSONArray("boardList");
            if ("1".equals(o.optString("code")) && list != null) {
                // A code of "1" with an empty boardList gives an empty list, not null.
                courses = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    // A non-object element makes getJSONObject throw, which discards the whole
                    // list and delivers null.
                    JSONObject b = list.getJSONObject(i);
                    Course c = new Course();
                    // Missing keys give 0 for the id and "" for the strings; cwareID is never set.
                    c.setId(b.optInt("boardID"));
                    c.setName(b.optString("boardName"));
                    c.setCourseID(b.optString("courseID"));
                    c.setCwID(b.optString("cwID"));
                    courses.add(c);
                }
            }
        } catch (Exception ignored) {
        }
        return Response.success(courses, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(List<Course> response) {
        listener.onResponse(response);
    }
}
