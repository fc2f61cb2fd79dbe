/*
 * A ResultCallback told when a score submission returns a message with its type and task ID, or an
 * error.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.callback.ResultCallback;

public interface ScoreSubmitView extends ResultCallback {
    void showScoreSubmitted(String message, String type, String taskID);
    void showScoreError(String message);
}
