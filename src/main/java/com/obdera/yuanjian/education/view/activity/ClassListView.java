/*
 * Display contract for a class list screen: receives student classes or homework point lists to
 * show, or an error message.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.education.bean.HomeworkPointListObj;
import com.obdera.yuanjian.education.bean.StudentClassInfo;

import java.util.List;

public interface ClassListView {
    void showStudentClasses(List<StudentClassInfo.ClassListInfo> classList);
    void showHomeworkPoints(List<HomeworkPointListObj> pointList);
    void showClassListError(String message);
}
