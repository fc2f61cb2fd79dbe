/*
 * Splits the teacher's homework list between a view and a presenter that keeps the course list.
 * loadHomework with no course gives showCourseInfo with the first course and class, whose ids can
 * then go back to loadHomework to get showChapters. Copying takes two steps: loadCopyClasses is
 * answered by showCopyDialog, then copyHomework by onCopySuccess. Every failure goes to showError.
 */
package com.obdera.yuanjian.second.homework.teacher.list;

import com.obdera.yuanjian.prepare.entity.gson.GsonCourse.CourseListEntity;
import com.obdera.yuanjian.second.module.ClassListForCopyBean;
import com.obdera.yuanjian.second.module.TeacherHomeworkListBean.ChapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师我布置的作业：界面与数据的约定
 */
public interface HomeworkContract {

    interface HomeworkView {
        void showChapters(List<ChapterItem> data);

        /** Empty classId and className mean the course has no class to show. */
        void showCourseInfo(String courseId, String classId, String courseName, String className);

        void showError(String msg);

        void onDeleteSuccess(int workid);

        void onPublishSuccess();

        void onCopySuccess();

        void showCopyDialog(ClassListForCopyBean bean, int workid, int paperid, int status);
    }

    interface HomeworkPresenter {
        /** Null until the courses are loaded. */
        ArrayList<CourseListEntity> getCourseList();

        /**
         * Never null: an unknown course gives an empty list.
         */
        ArrayList<CourseListEntity.ClassListEntity> getClassList(String courseId);

        /**
         * Null when the courses are not loaded or no course has that id.
         */
        CourseListEntity getCourse(String courseId);

        /** Without a course the courses are loaded first and the first course and class shown. */
        void loadHomework(String courseId, String classId);

        void deleteHomework(int workId, int paperId);

        void loadCopyClasses(int workId, int paperId, int status, String classId);

        void copyHomework(int workId, int paperId, String classIds);

        void publishHomework(int workId, int paperId, String classId, String beginDate, String endDate, String content);
    }
}
