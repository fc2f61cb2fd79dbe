/*
 * Response wrapping one TaskDetailObj with the task's details on top of the base fields.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.education.bean.TaskDetailObj;

public class TaskDetailResp extends BaseResp {

    /**
     * 此任务的详细信息
     */
    public TaskDetailObj taskInfo;
}
