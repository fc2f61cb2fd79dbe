/*
 * Holds one question together with its options, the user's answer and its score, as filled in
 * through setters. Questions sort by numeric view type and then by numeric ID through compareTo,
 * while equals and hashCode look only at the id string. Two getters, getQuesViewType and
 * getQuesRight, fill in a default and write it back into the field when the stored value is blank
 * or empty, so calling them changes what toString later shows.
 */
package com.obdera.yuanjian.homework.entity;

import android.text.TextUtils;

import com.obdera.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 试题实体类
 */

public class Question2 implements Serializable,Comparable<Question2>{
    private String id;// 问题ID
    private String parentId;// 父问题ID
    /**
     * The only int among the type fields; quesViewType, which compareTo orders by, is a string.
     */
    private int quesTypeId;// 问题类型ID
    private String quesViewType;// 问题展示类型
    private String content;// 问题内容
    private String answer;// 问题的答案
    private String analysis;// 问题的解析
    private String limitMinute;// 问题的限制时间(单位分钟)
    private String optNum;// 问题的选项数量
    private float score;// 问题此时的得分
    /**
     * Kept apart from score; neither value feeds the other in this class.
     */
    private float splitScore;// 简答题的得分
    private String status;// 问题状态
    private String creator;//创建者
    private String modifyStatus;// 动态状态
    private String practiceId;// 练习ID
    private String practiceDate;// 练习日期
    private String totalCount;// 总数
    private String rightPercent;// 正确率
    private boolean isNoData;//是否无数据
    private String userAnswer;// 用户答案
    private boolean isDone;// 问题是否完成
    private String quesRight;// 问题是否答对
    private String quesCount;// 问题数量
    private String viewTypeName;// 展示类型
    private String parentContent;// 父内容
    private String siteCourseId;// 课程ID
    private String createTime;//问题创建时间
    /**
     * Stored by reference exactly as handed to setOptions, and null until it is set.
     */
    private List<Option2> options;// 问题选项

    public void setModifyStatus(String modifyStatus) {
        this.modifyStatus = modifyStatus;
    }

    /**
     * The option count is a string and is not checked against the size of options.
     */
    public void setOptNum(String optNum) {
        this.optNum = optNum;
    }


    public void setOptions(List<Option2> options) {
        this.options = options;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setQuesCount(String quesCount) {
        this.quesCount = quesCount;
    }

    public void setQuesRight(String quesRight) {
        this.quesRight = quesRight;
    }

    public void setQuesTypeId(int quesTypeId) {
        this.quesTypeId = quesTypeId;
    }

    public void setQuesViewType(String quesViewType) {
        this.quesViewType = quesViewType;
    }

    /**
     * score and splitScore are floats, so partial points such as 2.5 are kept.
     */
    public void setScore(float score) {
        this.score = score;
    }

    public void setSplitScore(float splitScore) {
        this.splitScore = splitScore;
    }


    public void setStatus(String status) {
        this.status = status;
    }


    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setViewTypeName(String viewTypeName) {
        this.viewTypeName = viewTypeName;
    }

    @Override
    public int compareTo(Question2 another) {
        // Both view types come through getQuesViewType, so a blank one counts as 1 and is written
        // back; Integer.valueOf throws NumberFormatException on text that is not a whole number,
        // so sorting needs numeric view types and IDs.
        int q2Type = Integer.valueOf(this.getQuesViewType());
        int anotherQ2Type = Integer.valueOf(another.getQuesViewType());
        // Example: view type 2 against 1 returns 1, so the type-1 question sorts first; with equal
        // types the IDs decide, and ID 12 sorts before ID 30 because 12-30 is negative.
        if (q2Type != anotherQ2Type) {
            return q2Type - anotherQ2Type;
        } else {
            int id1 = Integer.valueOf(this.getId());
            int id2 = Integer.valueOf(another.getId());
            return id1 - id2;
        }
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getAnswer() {
        return answer;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }


    public String getLimitMinute() {
        return limitMinute;
    }

    public List<Option2> getOptions() {
        return options;
    }

    public String getParentContent() {
        return parentContent;
    }
    public String getParentId() {
        return parentId;
    }

    public String getQuesCount() {
        return quesCount;
    }



    public int getQuesTypeId() {
        return quesTypeId;
    }

    public String getQuesViewType() {
        // A blank view type becomes "1" and stays in the field, which is the same default
        // compareTo relies on.
        if(StringUtil.isBlank(quesViewType))
        {
            quesViewType = "1";
        }
        return quesViewType;
    }

    public float getScore() {
        return score;
    }

    public float getSplitScore() {
        return splitScore;
    }

    public String getStatus() {
        return status;
    }
    public String getUserAnswer() {
        return userAnswer;
    }

    public String getViewTypeName() {
        return viewTypeName;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        if (obj == null){
            return false;
        }
        if (getClass() != obj.getClass()){
            // Using getClass rather than instanceof means a subclass instance never equals a plain
            // Question2.
            return false;
        }
        final Question2 other = (Question2) obj;
        // Two questions with null ids are equal; a null id never equals one that is set.
        if (this.id == null) {
            if (other.id != null){
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }
        return true;
    }

    public String getQuesRight() {
        // Null or empty becomes "0" and is stored, so toString after this call prints "0".
        if (TextUtils.isEmpty(quesRight)) {
            quesRight = "0";
        }
        return quesRight;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Consistent with equals: a null id hashes to 31, and any other id to 31 plus the string's
        // hash.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }
    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Writes the same id field as setId; whichever runs last wins.
     */
    public void setQuestionId(String id) {
        this.id = id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }
    @Override
    public String toString() {
        // Prints every field, and prints the options list through the list's own toString.
        return "Question{" +
                "Id='" + id + '\'' +
                ", parentID='" + parentId + '\'' +
                ", quesTypeID=" + quesTypeId +
                ", quesViewType='" + quesViewType + '\'' +
                ", content='" + content + '\'' +
                ", answer='" + answer + '\'' +
                ", analysis='" + analysis + '\'' +
                ", limitMinute='" + limitMinute + '\'' +
                ", optNum='" + optNum + '\'' +
                ", score=" + score +
                ", splitScore=" + splitScore +
                ", status='" + status + '\'' +
                ", creator='" + creator + '\'' +
                ", modifyStatus='" + modifyStatus + '\'' +
                ", practiceID='" + practiceId + '\'' +
                ", practiceDate='" + practiceDate + '\'' +
                ", totalCount='" + totalCount + '\'' +
                ", rightPercent='" + rightPercent + '\'' +
                ", isNoData=" + isNoData +
                ", userAnswer='" + userAnswer + '\'' +
                ", isDone=" + isDone +
                ", quesRight='" + quesRight + '\'' +
                ", quesCount='" + quesCount + '\'' +
                ", viewTypeName='" + viewTypeName + '\'' +
                ", parentContent='" + parentContent + '\'' +
                ", siteCourseID='" + siteCourseId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", Options=" + options +
                '}';
    }
}
