/*
 * Public-field holder for string ids, a status and a course name, plus a list of Class entries
 * that give class ids and names.
 */
package com.obdera.yuanjian.ts.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 备课Bean
 *
 */

public class TeaPendItemPrepare {

    public String prepareID;
    public String courseID;
    public String cwID;
    public String lessonStatus;
    public String courseName;
    public String cwareID;
    public String syllabusID;
    public List<Class> classList;

    /**
     * Within TeaPendItemPrepare the simple name Class refers to this nested type, so
     * java.lang.Class must be written fully qualified here.
     */
    public class Class implements Serializable {
        public String classID;
        public String className;
    }
}
