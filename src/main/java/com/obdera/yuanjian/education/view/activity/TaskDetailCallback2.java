/*
 * Two-method variant with no warning hook; YRTaskModuleActivity implements it to receive the task
 * detail or an error.
 */
package com.obdera.yuanjian.education.view.activity;

import com.obdera.yuanjian.check.resp.YRTaskDetailResp;

/**
 *  任务详情页
 */
public interface TaskDetailCallback2 {
	void showTaskDetailError(String message);
	void showTaskDetail(YRTaskDetailResp detail);
}
