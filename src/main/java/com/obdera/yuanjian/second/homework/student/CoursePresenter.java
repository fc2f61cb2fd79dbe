/*
 * Contract for loading courses and their homework; it is also a ResultCallback.
 */
package com.obdera.yuanjian.second.homework.student;

import com.obdera.yuanjian.callback.ResultCallback;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;

import java.util.ArrayList;

interface CoursePresenter extends ResultCallback {
	void loadCourses(String courseId);

	ArrayList<GsonCourse.CourseListEntity> getCourses();
}
