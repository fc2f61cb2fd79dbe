/*
 * Receives either a plain message or an error message about a task result.
 */
package com.obdera.yuanjian.education.view.activity;

public interface TaskResultView {
    void showTaskResultMessage(String message);
    void showTaskResultError(String message);
}
