package com.obdera.yuanjian.exam.ui;

import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;

import java.util.ArrayList;

/**
 * The teacher's published exams (old screen): the view and what it asks of its presenter.
 */
interface TaskPresenter {

    interface ExamTeaView {
        /** The current course and its first class are known; the screen loads its exams. */
        void onCoursesAndClassesLoaded(String courseId, String curCourseClassesId, String courseName,
                                       String curCourseClassesName, String cwId, String cwareId);

        void showError(String msg);
    }

    interface ExamTeaPresenter {
        void start();

        ArrayList<GsonCourse.CourseListEntity> getCourses();

        GsonCourse.CourseListEntity getCourse(String courseId);

        void loadExams(String classId, String pageStart, String pageSize, String filterKey, String courseId);

        void destroy();
    }
}
