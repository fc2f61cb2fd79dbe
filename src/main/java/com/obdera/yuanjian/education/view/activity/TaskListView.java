/*
 * Receives a list of task entries to display, or an error message.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.education.bean.TaskListObj;

import java.util.List;

public interface TaskListView {
    void showTaskList(List<TaskListObj> taskList);
    void showTaskListError(String message);
}
