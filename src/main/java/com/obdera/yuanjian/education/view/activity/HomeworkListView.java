/*
 * Receives a list of homework entries to display, or an error message instead.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.education.bean.JiaoZuoYeObj;

import java.util.List;

public interface HomeworkListView {
    void showHomeworkList(List<JiaoZuoYeObj> homeworkList);
    void showHomeworkError(String message);
}
