package com.obdera.yuanjian.syllabus.util;

import com.google.gson.Gson;
import com.obdera.yuanjian.course.CourseGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the class list answer: {"code":1,"classList":[{"name":course,"items":[{"classId",
 * "className","courseId"}]}]}.
 */
public class SyllabusParser {

    public static List<CourseGroup> parseClassList(JSONObject object) {
        List<CourseGroup> groups = new ArrayList<>();
        JSONArray array = object == null ? null : object.optJSONArray("classList");
        if (array != null) {
            CourseGroup[] parsed = new Gson().fromJson(array.toString(), CourseGroup[].class);
            if (parsed != null) {
                groups.addAll(Arrays.asList(parsed));
            }
        }
        return groups;
    }
}
