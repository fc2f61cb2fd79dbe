/*
 * Holds a list of chapters, each ChapterItem carrying its own list of HomeworkItem entries. The
 * toString methods nest, so printing the outer bean prints every chapter and work item in one
 * string. HomeworkItem and ChapterItem are inner, not static, classes, so each instance keeps a
 * reference to an enclosing StudentHomeworkListBean and must be created through one, e.g. bean.new
 * ChapterItem(). Accessors only store or return field references.
 */
package com.obdera.yuanjian.second.module;

import com.obdera.yuanjian.second.api.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：个人作业列表数据模型
 */
public class StudentHomeworkListBean extends BaseBean implements Serializable {

    /**
     * Null until set, so getChapterList() returns null rather than an empty list.
     */
    private  List<ChapterItem> chapterList;

    public List<ChapterItem> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterItem> chapterList) {
        this.chapterList = chapterList;
    }

    /**
     * Delegates to List.toString, which calls each ChapterItem.toString; with no list set the
     * result is StudentHomeworkListBean{chapterList=null}.
     */
    @Override public String toString() {
        return "StudentHomeworkListBean{" + "chapterList=" + chapterList + '}';
    }

    /**
     * Being an inner class, an item written by Java serialization also writes its enclosing
     * StudentHomeworkListBean through the hidden outer reference.
     */
    public class HomeworkItem implements Serializable {

        private int chapterID;
        private int classID;
        private String className;
        private String closeDate;
        private int flag;
        private int isRecord;
        private int paperID;
        private int pointCnt;
        private int quesNum;
        private int workID;
        private String workName;
        private String cwID;

        private int isRead;
        private String showAnswer;
        /**
         * Kept as a String here, unlike the numeric rightRate in ResultListBean and QuesStatic, so
         * arithmetic on it needs parsing first.
         */
        private String rightRate;

        public int getChapterID() {
            return chapterID;
        }

        public int getClassID() {
            return classID;
        }

        public String getClassName() {
            return className;
        }

        public String getCloseDate() {
            return closeDate;
        }

        public int getFlag() {
            return flag;
        }

        public int getIsRecord() {
            return isRecord;
        }

        public int getPaperID() {
            return paperID;
        }

        public int getPointCnt() {
            return pointCnt;
        }

        public int getQuesNum() {
            return quesNum;
        }

        public int getWorkID() {
            return workID;
        }

        public String getWorkName() {
            return workName;
        }

        public String getCwID() {
            return cwID;
        }



        public void setChapterID(int chapterID) {
            this.chapterID = chapterID;
        }

        public void setClassID(int classID) {
            this.classID = classID;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setCloseDate(String closeDate) {
            this.closeDate = closeDate;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setIsRecord(int isRecord) {
            this.isRecord = isRecord;
        }

        public void setPaperID(int paperID) {
            this.paperID = paperID;
        }

        public void setPointCnt(int pointCnt) {
            this.pointCnt = pointCnt;
        }

        public void setQuesNum(int quesNum) {
            this.quesNum = quesNum;
        }

        public void setWorkID(int workID) {
            this.workID = workID;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }

        public void setCwID(String cwID) {
            this.cwID = cwID;
        }


        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public String getShowAnswer() {
            return showAnswer;
        }

        public String getRightRate() {
            return rightRate;
        }

        public void setShowAnswer(String showAnswer) {
            this.showAnswer = showAnswer;
        }

        /**
         * Prints the twelve fields from chapterID to cwID, and isRead, showAnswer and rightRate do
         * not appear. String fields are wrapped in single quotes, e.g. workName='null' when unset.
         */
        @Override public String toString() {
            return "HomeworkItem{" + "chapterID=" + chapterID + ", classID=" + classID
                + ", className='" + className + '\'' + ", closeDate='" + closeDate + '\''
                + ", flag=" + flag + ", isRecord=" + isRecord + ", paperID=" + paperID + ", pointCnt="
                + pointCnt + ", quesNum=" + quesNum + ", workID=" + workID + ", workName='" + workName + '\''
                + ", cwID='" + cwID + '\'' + '}';
        }
    }

    /**
     * Also an inner class; outChapterID is a separate int from chapterID, and neither is checked
     * against the chapterID of the HomeworkItem entries in workList.
     */
    public class ChapterItem implements Serializable {

        private String chapterName;
        private int chapterID;
        private int outChapterID;
        private List<HomeworkItem> workList;
        /**
         * The accessors are isOpen() and setOpen(boolean), so JavaBeans introspection sees a
         * property named open while the field is named isOpen.
         */
        private boolean isOpen;

        public int getChapterID() {
            return chapterID;
        }

        public String getChapterName() {
            return chapterName;
        }

        public int getOutChapterID() {
            return outChapterID;
        }

        public List<HomeworkItem> getWorkList() {
            return workList;
        }

        public boolean isOpen() {
            return isOpen;
        }



        public void setChapterID(int chapterID) {
            this.chapterID = chapterID;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public void setOutChapterID(int outChapterID) {
            this.outChapterID = outChapterID;
        }

        public void setWorkList(List<HomeworkItem> workList) {
            this.workList = workList;
        }

        /**
         * workList is printed through List.toString, so each HomeworkItem's own toString is
         * embedded, e.g. a chapter with two items prints workList=[HomeworkItem{...},
         * HomeworkItem{...}].
         */
        @Override public String toString() {
            return "ChapterItem{" + "chapterName='" + chapterName + '\'' + ", chapterID=" + chapterID
                + ", outChapterID=" + outChapterID + ", workList=" + workList + ", isOpen=" + isOpen
                + '}';
        }
    }


}
