package com.obdera.yuanjian.teacher.bean;

import com.obdera.yuanjian.second.api.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Homework list response. It is Serializable so it can be passed between screens, and nested types
 * must be Serializable too.
 */
public class TeacherHomeworkBean extends BaseBean implements Serializable {

    /**
     * The total is a string, and it is forwarded unchanged as allCount.
     */
    public String totalCnt;
    public List<Work> workList;

    public static class Work implements Serializable {
        public int workID;
        public String workName;
        public String rightRate;
        public int totalNum;
        public int quesNum;
        public String cwID;
        public int isIssue;
        public int isRecord;
        public int submitNum;
        public List<Class> classList;
        public int paperID;
        public String className;
        public String chapterID;
        public String siteCourseID;
        public String pointCnt;
        public int isRead;
        public int classID;
        public String openDate;
        public String closeDate;
        public int flag;
        public String spendTime;
        public int showAnswer;

        /**
         * This is a non-static inner class; it is Serializable, and so is its enclosing Work, so a
         * Work with a non-empty classList can be serialised.
         */
        public class Class implements Serializable {
            public int classID;
            public String className;
        }
    }
}
