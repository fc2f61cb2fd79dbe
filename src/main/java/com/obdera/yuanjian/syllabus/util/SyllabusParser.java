/*
 * Turns the courseList array into CourseGroup objects. Each course is rebuilt as a small JSON text
 * with name and items keys, and Gson maps that text, so the result depends on CourseGroup
 * accepting those keys and, inside items, classId, className and courseId.
 */
package com.obdera.yuanjian.syllabus.util;

import com.google.gson.Gson;
import com.obdera.yuanjian.course.CourseGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the class list answer of COURSE_CLASS_INFO: {"code":1,"courseList":[{"courseID","courseName",
 * "classList":[{"classID","className"}]}]}, one group per course holding its classes.
 */
public class SyllabusParser {

    public static List<CourseGroup> parseClassList(JSONObject object) {
        List<CourseGroup> groups = new ArrayList<>();
        // A null object or a missing courseList gives an empty list, never null.
        JSONArray courses = object == null ? null : object.optJSONArray("courseList");
        for (int i = 0; courses != null && i < courses.length(); i++) {
            JSONObject course = courses.optJSONObject(i);
            JSONArray classes = course.optJSONArray("classList");
            JSONArray items = new JSONArray();
            for (int j = 0; classes != null && j < classes.length(); j++) {
                JSONObject cls = classes.optJSONObject(j);
                try {
                    // Renames classID and courseID to classId and courseId and copies the course
                    // id onto each class; optString turns missing values into empty strings.
                    items.put(new JSONObject().put("classId", cls.optString("classID"))
                            .put("className", cls.optString("className"))
                            .put("courseId", course.optString("courseID")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // quote escapes the course name, so quotes inside it keep the JSON valid; items prints
            // as its JSON array text.
            String group = "{\"name\":" + JSONObject.quote(course.optString("courseName")) + ",\"items\":" + items + "}";
            groups.add(new Gson().fromJson(group, CourseGroup.class));
        }
        return groups;
    }
}
