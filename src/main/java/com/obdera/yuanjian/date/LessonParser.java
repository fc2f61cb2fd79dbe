/*
 * Turns the LessonList array of a JSON reply into CourseItem objects, one per element. A missing
 * or empty array gives an empty list, and an element that is not an object ends parsing, keeping
 * the items read so far.
 */
package com.obdera.yuanjian.date;

import java.util.ArrayList;
import java.util.List;

import com.obdera.yuanjian.course.CourseItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonParser {
	public static List<CourseItem> parseLessons(JSONObject jsonObject) {
		List<CourseItem> courseItems = new ArrayList<CourseItem>();
		try {
			JSONArray jsonArray = jsonObject.optJSONArray("LessonList");
			if (null != jsonArray && jsonArray.length() > 0) {
				int jsonLen = jsonArray.length();
				for (int i = 0; i < jsonLen; i++) {
					CourseItem courseItem = new CourseItem();
					JSONObject json = jsonArray.getJSONObject(i);
					// Keys are stored in the setters listed beside them by position, not by
					// matching names. optString turns a missing key into an empty string.
					courseItem.setImageUrl(json.optString("LessonID"));
					courseItem.setLocation(json.optString("LessonIndex"));
					courseItem.setRoomId(json.optString("LessonNum"));
					courseItem.setSyllabusId(json.optString("LessonTitle"));
					courseItem.setSchoolCourseName(json.optString("roomName"));
					courseItem.setRoomName(json.optString("isNowWeek"));
					courseItem.setLessonDate(json.optString("isPrepare"));
					courseItem.setLessonId(json.optString("stepsNum"));
					courseItem.setTeachIconUrl(json.optString("week"));
					courseItem.setTeachName(json.optString("date"));
					courseItem.setStartTime(json.optString("isOver"));
					courseItem.setEndTime(json.optString("prepareID"));
					courseItem.setEndTime(json.optString("prepareID"));
					courseItem.setSchoolCourseId(json.optString("startTime"));
					courseItems.add(courseItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return courseItems;
	}

}
