/*
 * A ResultCallback for a task submission screen: fills the form from class, task and theme
 * identifiers plus text fields, shows an empty state or hides the screen, and after submitting
 * receives a message with the theme, description, IDs and start and end times.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface TaskSubmitView extends ResultCallback {
    void showTaskSubmitEmpty();
    void showTaskSubmitDetail(String classID, String className, String taskThemeID, String taskID, String pid, String theme, String description, String instructions);
    void hideTaskSubmit();
    void showTaskSubmitted(String message, String theme, String description, String taskID, String pid, String startTime, String endTime);
}
