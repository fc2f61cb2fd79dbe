/*
 * Receives a loaded task detail response, or a warning or load-error message; it has the same
 * shape as TaskDetailCallback under different method names.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.check.resp.YRTaskDetailResp;

public interface TaskDetailLoadView {
    void showTaskDetailLoaded(YRTaskDetailResp detail);
    void showTaskDetailWarning(String message);
    void showTaskDetailLoadError(String message);
}
