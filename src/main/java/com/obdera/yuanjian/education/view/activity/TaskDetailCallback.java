/*
 * Receives a loaded task detail response, or a warning or error message instead.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.check.resp.YRTaskDetailResp;

public interface TaskDetailCallback {
    void showTaskDetailWarning(String message);
    void showTaskDetailError(String message);
    void showTaskDetail(YRTaskDetailResp detail);
}
