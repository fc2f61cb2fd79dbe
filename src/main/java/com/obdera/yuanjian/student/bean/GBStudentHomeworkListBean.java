/*
 * Shape of a homework list response: a status code and message, a site course ID, and a list of
 * Work entries, each carrying one assignment's fields and a list of Class entries.
 */
package com.obdera.yuanjian.student.bean;

import java.util.List;

public class GBStudentHomeworkListBean {

    public int code;
    public String msg;
    public List<Work> workList;
    public String siteCourseID;

    public class Work {

        public String closeDate;
        public String cwID;
        public int flag;
        public int isRead;
        public int isRecord;
        public int paperID;
        public int quesNum;
        public String rightRate;
        public int showAnswer;
        public String siteCourseID;
        public String spendTime;
        public int workID;
        public String workName;
        public List<Class> classList;

        /**
         * Inside Work this nested Class hides java.lang.Class, so the List<Class> above refers to
         * this type.
         */
        public class Class {

            public int classID;
            public String className;
        }
    }
}
