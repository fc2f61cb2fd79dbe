/*
 * Mutable holder for one group's pending score.
 */
package com.obdera.yuanjian.education.bean;

/**
 * 给一个小组加的分（提交前暂存）
 */
public class GroupAddScoreTempInfo {

    /**
     * Only a setter exists for the group number; nothing here reads it back.
     */
    private int groupNo;
    private String groupName;
    /**
     * The score stays a string and is never parsed or range-checked here.
     */
    private String score;

    public void setGroupNo(int groupNo) {
        this.groupNo = groupNo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
