/*
 * Holds one homework assignment's data, filled through setters and read through getters. Equality
 * rests on the work ID alone: equals and hashCode both use only workId, so two objects with the
 * same ID count as the same homework in sets and maps, whatever their other fields hold.
 * getMasterDegree also rewrites its field, turning an empty value into a default before it strips
 * the percent sign.
 */
package com.obdera.yuanjian.homework.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 作业实体类
 */

public class Homework implements Serializable {

    /**
     * Raw mastery text such as "85%"; getMasterDegree strips the sign when it is read.
     */
    private String masterDegree;// 掌握程度
    private String cwId;
    private int classId;
    private int chapterId;
    private String workName;//作业名称
    private int workId;//作业ID
    private String closeDate;//关闭日期
    private int queFlag; // 作业状态码
    private int questionNum;//问题数

    public int getChapterId() {
        return chapterId;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public String getCwId() {
        return cwId;
    }

    public String getMasterDegree() {
        // An empty or null value becomes "-1%" and is kept in the field, so later reads and
        // toString show it; the value returned is then "-1".
        try {
            if(TextUtils.isEmpty(masterDegree)){
                masterDegree="-1%";
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            masterDegree="-1%";
        }
        // Only the text before the first '%' is returned, so "85%" gives "85"; text without a sign
        // comes back unchanged.
        if (this.masterDegree.contains("%")) {
            return this.masterDegree.split("%")[0];
        }
        return this.masterDegree;
    }

    public int getQueFlag() {
        return queFlag;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Homework other = (Homework) obj;
        // Only workId decides equality; names, dates, flags and counts are ignored.
        if (this.workId != other.workId) {
            return false;
        }
        return true;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public int getWorkId() {
        return workId;
    }

    public String getWorkName() {
        return workName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mirrors equals by hashing workId alone, e.g. workId 7 gives 31*1+7 = 38.
        result = prime * result + this.workId;
        return result;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }



    public void setClassId(int classId) {
        this.classId = classId;
    }


    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }


    public void setQueFlag(int queFlag) {
        this.queFlag = queFlag;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    @Override
    public String toString() {
        return "Homework [masterDegree=" + masterDegree + ", classID=" + classId
                + ", chapterID=" + chapterId + ", workName=" + workName + ", cwID="
                + cwId + ", workID=" + workId + ", closeDate=" + closeDate
                + ", queFlag=" + queFlag + ", questionNum=" + questionNum + "]";
    }

}
