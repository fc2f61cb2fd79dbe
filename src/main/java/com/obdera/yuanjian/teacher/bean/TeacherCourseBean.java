package com.obdera.yuanjian.teacher.bean;

import java.io.Serializable;

/**
 * 教师的一门课程及其授课班级
 * (title, subject and classes come from course.model.ClassInfo, which the other starters of the
 * quiz page pass as "teacherCourseBean")
 */
public class TeacherCourseBean extends com.obdera.yuanjian.course.model.ClassInfo implements Serializable {
}
