/*
 * A plain record of a signed-in student with public String fields; SignStudentAdapter reads
 * fullname, and sex "0" selects the female icon.
 */
package com.obdera.yuanjian.sign.entity;

import java.io.Serializable;

/**
 * 已签到学生的Model
 */

public class SignStudent implements Serializable {

    public String classID;
    public String fullname;
    public String rn;
    public String sex;
    public String syllabusID;
    public String userID;
    public String signTime;
}
