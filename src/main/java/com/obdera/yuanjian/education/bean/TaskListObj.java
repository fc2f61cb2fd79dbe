/*
 * Serializable list entry for a task, holding its id, theme, description and total score; only the
 * description getter does more than return its field.
 */
package com.obdera.yuanjian.education.bean;

import java.io.Serializable;

/**
 * 任务列表对象
 */
public class TaskListObj implements Serializable {
    private String instructions;
    private String taskID;
    private String theme;
    private String totalScore;

    /**
     * As in TaskInfoObj, a null field is replaced by "" in place, and the <br/> conversion applies
     * only to the returned string, not to the stored one.
     */
    public String getInstructions() {
        // 为空时赋初始值，并把<br/>换成换行
        if (instructions == null) {
            instructions = "";
        }
        return instructions.replace("<br/>", "\n");
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTheme() {
        return theme;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    @Override
    public String toString() {
        return "TaskListObj{" + "taskID='" + taskID + '\'' + ", instructions='" + instructions + '\''
                + ", totalScore='" + totalScore + '\'' + ", describer='" + theme + '\'' + '}';
    }
}
