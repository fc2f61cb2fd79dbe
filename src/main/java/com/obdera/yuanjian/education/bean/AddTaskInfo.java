/*
 * Holds an activity name and a task name, read and written through plain accessors.
 */
package com.obdera.yuanjian.education.bean;

public class AddTaskInfo {

    private String actName;
    private String taskName;

    public String getActName() {
        return actName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
