/*
 * Callbacks from the homework presenter: a load result carrying either an error or a list with its
 * total, plus delete, publish and copy confirmations.
 */
package com.obdera.yuanjian.teacher.activity;

import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean;

import java.util.List;

interface TeacherHomeworkView {

    void onHomeworkLoaded(String error, List<TeacherHomeworkBean.Work> workList, String allCount);

    void onHomeworkDeleted(int workId);

    void onHomeworkPublished();

    void onHomeworkCopied();
}
