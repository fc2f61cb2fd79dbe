/*
 * Response carrying a list of TaskListObj task entries plus the base code and message.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.education.bean.TaskListObj;

import java.util.List;

public class TaskListResp extends BaseResp {

    /**
     * 任务列表
     */
    public List<TaskListObj> taskList;
}
