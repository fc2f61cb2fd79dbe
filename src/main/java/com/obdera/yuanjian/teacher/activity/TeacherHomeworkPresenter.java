/*
 * Declares the homework actions a teacher screen can request (load a page, delete, publish, copy)
 * and inherits ResultCallback's contract.
 */
package com.obdera.yuanjian.teacher.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface TeacherHomeworkPresenter extends ResultCallback {

    void loadHomework(String workId, String classId, String cwareId, String status, int listNum, int pageIndex, String dateRange);

    void deleteHomework(int workId, int classId);

    void publishHomework(String workId, String classIds, String courseId, String startDate, String endDate, String showAnswer, String replay);

    void copyHomework(int workId, int classId, String paperName);
}
