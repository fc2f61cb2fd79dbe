/*
 * Callbacks a new-lesson-preparation screen implements on top of BaseView: submitting the
 * preparation's course, courseware, syllabus, theme and names, saving homework settings, and
 * showing a JSON result or an error.
 */
package com.obdera.yuanjian.teacher.activity;

import com.obdera.yuanjian.mvp.base.BaseView;

/**
 * 新建备课的响应接口
 */
public interface PrepareView extends BaseView {


    public void submitPrepareInfo(String courseID, String cwareID,
                                  String syllabusID, String theme, String pName, String sName);

    public void saveHomeworkSettings(String courseID, String cwareID,
                                     String syllabusID, String prepareID, int num, int homeworkClassID);

    public void showResult(String json, String ex);

    public void showError(String error);
}
