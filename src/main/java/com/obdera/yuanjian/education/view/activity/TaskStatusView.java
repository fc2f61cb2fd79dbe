/*
 * A ResultCallback that receives a task status string together with the scoreETime string.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface TaskStatusView extends ResultCallback {
    void showTaskStatus(String taskStatus, String scoreETime);
}
