/*
 * One serializable type serves as a node at several levels: it has String fields for course,
 * class, student and notice data, plus three lists whose elements are more instances of the same
 * class. Entries can therefore nest, for example a node whose course list holds nodes that each
 * carry their own class list. Three boolean flags are the only fields that are neither String nor
 * list, and each starts false on every instance. Accessors read and write fields directly with no
 * checks or copying.
 */
package com.obdera.yuanjian.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 存储所 所选课程，所选班级 所选学生的集合
 */
public class CourseAndClasBen  implements Serializable{
   /**
    * Every String field starts null. No serialVersionUID is declared, so changing the set of
    * fields changes the derived one and breaks reading instances saved under the earlier shape.
    */
   private  String  classID;
   /**
    * Elements are this same class. Serializing a node also writes every node reachable through its
    * three lists, so the List implementation must itself be serializable; ArrayList is.
    */
   private  List<CourseAndClasBen> classList;
   private  String className;
   private  String courseID;
   private  List<CourseAndClasBen> courseList;
   private  String courseName;
   private  String cwID;
   private  String cwareID;
   private  String cwareImg;
   private  String fullname;
   private  String isRead;
   /**
    * This field and the two after it start with a capital L while their accessors are
    * getLessonCount, getLessonID and getLessonIndex. Their setters therefore assign without this,
    * since each parameter differs only in case.
    */
   private  String LessonCount;
   private  String LessonID;
   private  String LessonIndex;
   private  String noticeContent;
   private  String noticeSendTime;
   private  String noticeTitle;
   /**
    * The underscores carry into getNotice_group_type and setNotice_group_type, so a mapper
    * matching by property name sees notice_group_type.
    */
   private  String notice_group_type;
   private  String readCnt;
   private  String readNum;
   private  String studentID;
   private  List<CourseAndClasBen> studentList;
   private  String studentNum;
   private  String totalCnt;
   private  String typeName;
   private  String uid;
   /**
    * The explicit false only restates the default. The three flags are independent per node:
    * setting one changes no other flag and no node in any child list, so the caller must walk the
    * lists itself to apply a choice to children.
    */
   private  boolean select=false;
   private  boolean bjselect=false;
   private  boolean xsselect=false;


    public String getClassID() {
        return classID;
    }

    public List<CourseAndClasBen> getClassList() {
        return classList;
    }

    public String getClassName() {
        return className;
    }

    public String getCourseID() {
        return courseID;
    }

    public List<CourseAndClasBen> getCourseList() {
        return courseList;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCwID() {
        return cwID;
    }

    public String getCwareID() {
        return cwareID;
    }

    public String getCwareImg() {
        return cwareImg;
    }

    public String getFullname() {
        return fullname;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getLessonCount() {
        return LessonCount;
    }

    public String getLessonID() {
        return LessonID;
    }

    public String getLessonIndex() {
        return LessonIndex;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeSendTime() {
        return noticeSendTime;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNotice_group_type() {
        return notice_group_type;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public String getReadNum() {
        return readNum;
    }

    public String getStudentID() {
        return studentID;
    }

    public List<CourseAndClasBen> getStudentList() {
        return studentList;
    }

    public String getStudentNum() {
        return studentNum;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Boolean getters use the is prefix, so the bean properties are bjselect, select and xsselect,
     * not isBjselect.
     */
    public boolean isBjselect() {
        return bjselect;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isXsselect() {
        return xsselect;
    }

    public void setBjselect(boolean bjselect) {
        this.bjselect = bjselect;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    /**
     * Assignment keeps the caller's list object rather than a copy, so later changes made through
     * either reference show up in both; a null argument leaves the field null, and no empty list
     * is created.
     */
    public void setClassList(List<CourseAndClasBen> classList) {
        this.classList = classList;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCourseList(List<CourseAndClasBen> courseList) {
        this.courseList = courseList;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public void setCwareImg(String cwareImg) {
        this.cwareImg = cwareImg;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }


    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setLessonCount(String lessonCount) {
        LessonCount = lessonCount;
    }

    public void setLessonID(String lessonID) {
        LessonID = lessonID;
    }

    public void setLessonIndex(String lessonIndex) {
        LessonIndex = lessonIndex;
    }


    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeSendTime(String noticeSendTime) {
        this.noticeSendTime = noticeSendTime;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNotice_group_type(String notice_group_type) {
        this.notice_group_type = notice_group_type;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    /**
     * Same reference rule as the other list setters: the node and the caller share one student
     * list.
     */
    public void setStudentList(List<CourseAndClasBen> studentList) {
        this.studentList = studentList;
    }

    public void setStudentNum(String studentNum) {
        this.studentNum = studentNum;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Only this node's flag changes; child nodes keep their own xsselect values.
     */
    public void setXsselect(boolean xsselect) {
        this.xsselect = xsselect;
    }
}
