/*
 * A ResultCallback that shows a task page from theme, task, pid and class fields, shows an empty
 * state, or hides the page.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface TaskPageView extends ResultCallback {
    void showTaskPageEmpty();
    void showTaskPage(String theme, String taskID, String pid, String className, String classID);
    void hideTaskPage();
}
