/*
 * Wraps a list of task records; TaskListEntity adds nothing and serves as the concrete subclass of
 * the abstract GsonTaskCommonBean.
 */
package com.obdera.yuanjian.prepare.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonStudentTaskList implements Serializable {
    private List<TaskListEntity> taskList;

    public List<TaskListEntity> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskListEntity> taskList) {
        this.taskList = taskList;
    }

    public static class TaskListEntity extends GsonTaskCommonBean { }
}
