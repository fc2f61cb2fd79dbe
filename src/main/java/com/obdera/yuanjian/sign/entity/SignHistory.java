/*
 * Holds one teacher sign-in history record, every field a String, counts included.
 * SignHistoryAdapter trims signtime and shows the two counts as signed over total.
 */
package com.obdera.yuanjian.sign.entity;

import java.io.Serializable;

/**
 * 教师签到历史记录Model
 */

public class SignHistory implements Serializable {

    public String classCoun;           // 班级总人数
    public String lessonNo;            // 签到对应节次号
    public String LessonTitle;         // 签到对应节次名称
    public String signedCoun;          // 签到人数
    public String syllabusID;          // 课程表编号
    public String signtime;            // 签到时间
    public String uidNum;              // 唯一编号
}
