/*
 * Holds a parsed course-class response: code and msg plus a list of wares, each with its ids,
 * counts and classes. Inside Ware, the name Class refers to the nested type, not java.lang.Class.
 */
package com.obdera.yuanjian.teacher.bean;

import java.util.List;

public class TeaCourseClassInfoBean {

    public List<Ware> wareList;
    public String code;
    public String msg;

    public class Ware {

        public String cwareID;
        public String cwareName;
        public int classTotalNum;
        public List<Class> classList;
        public int totalNum;
        public String courseID;
        public String cwID;

        public class Class {

            public int classID;
            public String className;
            public int flag;
            public String coinRate;

        }

    }

}
