/*
 * Public-field holder nested three levels deep: the response holds ClassDetail entries, and each
 * ClassDetail holds its own LessonDetail list.
 */
package com.obdera.yuanjian.ts.bean;

import java.util.List;

public class CourseLessonListBean {
    public String code;
    public String msg;
    public List<ClassDetail> classList;

    /**
     * ClassDetail and LessonDetail are non-static inner classes, so each one needs an enclosing
     * instance of the level above it.
     */
    public class ClassDetail {
        public String classID;
        public String className;
        public List<LessonDetail> lessonList;

        public class LessonDetail{
            public String lessonID;
            public String prepareID;
            public int lessonIndex;
        }

    }

}
