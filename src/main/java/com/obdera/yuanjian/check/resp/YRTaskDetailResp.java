/*
 * Task detail response with string flags for doing work, stopping and choosing the task, "0" or
 * "1" as each comment states, plus attendance and the task info.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.education.bean.TaskInfoObj;

public class YRTaskDetailResp extends BaseResp {

    public String attendance;

    /**
     * 是否需要做作业  0无需1需要
     */
    public String isDoWork;


    /**
     * 可否结束任务   0可结束1不可结束
     */
    public String isStop;

    /**
     * 可否选择任务  0可选择1不可选择
     */
    public String isCando;

    /**
     * 此任务的详细信息
     */
    public TaskInfoObj taskInfo;
}
