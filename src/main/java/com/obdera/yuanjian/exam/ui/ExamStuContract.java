package com.obdera.yuanjian.exam.ui;

import com.obdera.yuanjian.exam.entity.ExamStuObj;
import com.obdera.yuanjian.exam.entity.Paper;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's exam list: the screen and what it asks of its presenter.
 */
interface ExamStuContract {

    interface View {
        /** One page of exams and the counts of exams in progress and ended. */
        void onExamListLoaded(List<ExamStuObj> list, String inProgress, String ended);

        void onCourseSelected(String courseId, String courseName);

        void onLoadError(String errorMsg);

        /** The server's time arrived: the paper can be opened if the exam is still open. */
        void jumpToDoQuestion(long serviceTime, Paper paper, boolean isCache, String endTime);

        /** The course whose exams are listed. */
        String getOutCwID();
    }

    interface Presenter {
        void requestExamList(String startIndex, String endIndex);

        void checkExamTime(Paper paper, boolean isCache, String endTime);

        ArrayList<GsonCourse.CourseListEntity> getCourseList();

        void destroy();
    }
}
