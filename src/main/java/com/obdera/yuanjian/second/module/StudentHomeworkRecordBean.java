/*
 * Holds a list of per-work result records alongside the members inherited from BaseBean. Each
 * record is a ResultListBean with IDs, a name, a time string and three double measures.
 * ResultListBean is an inner class, so each record keeps a reference to an enclosing
 * StudentHomeworkRecordBean and must be created through one, e.g. bean.new ResultListBean().
 */
package com.obdera.yuanjian.second.module;

import com.obdera.yuanjian.second.api.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：学生作业完成状态数据实体
 */
public class StudentHomeworkRecordBean extends BaseBean implements Serializable {

    /**
     * Null until set; the getter returns this same list reference, not a copy.
     */
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    /**
     * A record written by Java serialization also writes its enclosing StudentHomeworkRecordBean
     * through the hidden outer reference.
     */
    public class ResultListBean implements Serializable {

        private int workID;
        private int siteCourseID;
        private int spendTime;
        private int workCurveID;
        private String workName;
        private String cwID;
        /**
         * Held as a raw String; nothing here parses or validates its format.
         */
        private String createTime;
        /**
         * rightRate, masterDegree and lastScore are doubles, whereas the same-named rightRate is
         * an int in QuesStatic and a String in HomeworkItem.
         */
        private double rightRate;
        private double masterDegree;
        private double lastScore;

        public int getWorkID() {
            return workID;
        }

        public void setWorkID(int workID) {
            this.workID = workID;
        }

        public int getSiteCourseID() {
            return siteCourseID;
        }

        public void setSiteCourseID(int siteCourseID) {
            this.siteCourseID = siteCourseID;
        }

        public int getSpendTime() {
            return spendTime;
        }

        public void setSpendTime(int spendTime) {
            this.spendTime = spendTime;
        }

        public int getWorkCurveID() {
            return workCurveID;
        }

        public void setWorkCurveID(int workCurveID) {
            this.workCurveID = workCurveID;
        }

        public String getWorkName() {
            return workName;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }

        public String getCwID() {
            return cwID;
        }

        public void setCwID(String cwID) {
            this.cwID = cwID;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public double getRightRate() {
            return rightRate;
        }

        public void setRightRate(double rightRate) {
            this.rightRate = rightRate;
        }

        public double getMasterDegree() {
            return masterDegree;
        }

        public void setMasterDegree(double masterDegree) {
            this.masterDegree = masterDegree;
        }

        public double getLastScore() {
            return lastScore;
        }

        public void setLastScore(double lastScore) {
            this.lastScore = lastScore;
        }

        /**
         * Numbers are printed with Java's default conversion and Strings in single quotes. For
         * example, rightRate 0.5 and lastScore 80 give rightRate=0.5 and lastScore=80.0, and an
         * unset workName gives workName='null'.
         */
        @Override public String toString() {
            return "ResultListBean{"
                + "workID="
                + workID
                + ", siteCourseID="
                + siteCourseID
                + ", spendTime="
                + spendTime
                + ", workCurveID="
                + workCurveID
                + ", workName='"
                + workName
                + '\''
                + ", cwID='"
                + cwID
                + '\''
                + ", createTime='"
                + createTime
                + '\''
                + ", rightRate="
                + rightRate
                + ", masterDegree="
                + masterDegree
                + ", lastScore="
                + lastScore
                + '}';
        }
    }
}
