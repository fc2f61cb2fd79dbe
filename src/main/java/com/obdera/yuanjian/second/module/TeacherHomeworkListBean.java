/*
 * Holds a two-level listing as plain data. The outer bean carries a list of chapters, and each
 * chapter carries its own list of homework items. Every field is reached only through a getter and
 * setter that store or return the value as-is. No method validates, copies or derives anything, so
 * a list handed to a setter is the same list later returned, and any caller sharing it sees later
 * changes. The inner types are non-static, so each instance is tied to an enclosing
 * TeacherHomeworkListBean.
 */
package com.obdera.yuanjian.second.module;

import com.obdera.yuanjian.second.api.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TeacherHomeworkListBean extends BaseBean implements Serializable {

    /**
     * Null until setChapterList is called; getChapterList returns this same reference, not a copy.
     */
    private List<ChapterItem> chapterList;

    public List<ChapterItem> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterItem> chapterList) {
        this.chapterList = chapterList;
    }

    /**
     * Non-static inner class. Creating one needs an enclosing bean (outer.new ChapterItem()), and
     * serializing one alone also writes that enclosing bean through its hidden reference.
     */
    public class ChapterItem implements Serializable {

        private String chapterID;
        private String chapterName;
        private int noSetPointCnt;
        private int outChapterID;
        /**
         * Defaults to false. It is read through isOpen() and written through setOpen(), so bean
         * introspection sees the property as "open", not "isOpen".
         */
        private boolean isOpen;
        /**
         * Items of this chapter; null until set, and stored by reference like chapterList.
         */
        private List<HomeworkItem> workList;

        public String getChapterID() {
            return chapterID;
        }

        public void setChapterID(String chapterID) {
            this.chapterID = chapterID;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public int getNoSetPointCnt() {
            return noSetPointCnt;
        }

        public void setNoSetPointCnt(int noSetPointCnt) {
            this.noSetPointCnt = noSetPointCnt;
        }

        public int getOutChapterID() {
            return outChapterID;
        }

        public void setOutChapterID(int outChapterID) {
            this.outChapterID = outChapterID;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public List<HomeworkItem> getWorkList() {
            return workList;
        }

        public void setWorkList(List<HomeworkItem> workList) {
            this.workList = workList;
        }

    }

    /**
     * Also a non-static inner class, with the same enclosing-instance rule as ChapterItem; every
     * int field is 0 until its setter is called.
     */
    public class HomeworkItem implements Serializable {

        private int classID;
        private String className;
        /**
         * closeDate and openDate stay as raw strings; no format is parsed or checked here, so
         * comparing or ordering them is left to callers.
         */
        private String closeDate;
        /**
         * flag and isIssue are plain ints whose allowed values are not fixed by this class; any
         * int is accepted and returned unchanged.
         */
        private int flag;
        private int isIssue;
        private String openDate;
        private int paperID;
        private int pointCnt;
        private int quesNum;
        /**
         * submitNum and totalNum are stored independently; nothing here keeps submitNum within
         * totalNum or either one non-negative.
         */
        private int submitNum;
        private int totalNum;
        private int workID;
        private String workName;

        public int getClassID() {
            return classID;
        }

        public void setClassID(int classID) {
            this.classID = classID;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getCloseDate() {
            return closeDate;
        }

        public void setCloseDate(String closeDate) {
            this.closeDate = closeDate;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getIsIssue() {
            return isIssue;
        }

        public void setIsIssue(int isIssue) {
            this.isIssue = isIssue;
        }

        public String getOpenDate() {
            return openDate;
        }

        public void setOpenDate(String openDate) {
            this.openDate = openDate;
        }

        public int getPaperID() {
            return paperID;
        }

        public void setPaperID(int paperID) {
            this.paperID = paperID;
        }

        public int getPointCnt() {
            return pointCnt;
        }

        public void setPointCnt(int pointCnt) {
            this.pointCnt = pointCnt;
        }

        public int getQuesNum() {
            return quesNum;
        }

        public void setQuesNum(int quesNum) {
            this.quesNum = quesNum;
        }

        public int getSubmitNum() {
            return submitNum;
        }

        public void setSubmitNum(int submitNum) {
            this.submitNum = submitNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getWorkID() {
            return workID;
        }

        public void setWorkID(int workID) {
            this.workID = workID;
        }

        public String getWorkName() {
            return workName;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }
    }
}
