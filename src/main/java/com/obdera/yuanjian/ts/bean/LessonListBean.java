/*
 * Data holder for a response whose cwList carries LessonDetail entries, and each entry has its own
 * teaClassList of ClassDetail entries. Every field is public, and many also have a getter and
 * setter, so reads and writes by either route reach the same storage. No setter checks or converts
 * its argument. The outer class and both nested classes implement Serializable, so the graph from
 * LessonListBean down to ClassDetail can go through Java serialization as long as the List objects
 * placed in it are serializable too.
 */
package com.obdera.yuanjian.ts.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the runtime derives one from
 * each class's shape; adding, removing or retyping a field changes it, and data serialized before
 * such a change then fails to read back with InvalidClassException.
 */
public class LessonListBean implements Serializable {

    public String code;
    public String msg;
    /**
     * uid is the only top-level field with accessors; code, msg and cwList are read and written
     * directly as public fields.
     */
    public String uid;
    /**
     * Nothing in this class initialises cwList, so it stays null until assigned and callers
     * iterating it must allow for that.
     */
    public List<LessonDetail> cwList;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Static nested class, so a LessonDetail can be created and serialized without any
     * LessonListBean instance.
     */
    public static class LessonDetail implements Serializable {

        /**
         * isFree and isOpen are ints rather than booleans: any value is stored as given, and an
         * unset field reads as 0.
         */
        public int isFree;
        public int isOpen;
        /**
         * The field name starts with a capital D while its accessors are getDateEnd and
         * setDateEnd, so code reading the field directly must use this exact spelling.
         */
        public String DateEnd;
        public String cwURL;
        public String cwYearName;
        public String cwImg;
        public String cwShowName;
        public int cwYearId;
        public String cwareHomeImg;
        public String cwClassName;
        public String cwId;
        public int cwClassId;
        public String cwName;
        public String eduSubjectName;
        /**
         * Some ids here are Strings (cwId, courseID) and others are ints (cwareId, cwClassId,
         * boardID, courseEduId), so comparing values across them needs an explicit conversion.
         */
        public String courseID;
        public String teacherName;
        /**
         * classOrder, wareOrder, yearOrder, typeOrder and eduOrder are plain ints; this class only
         * stores them and does not sort by them.
         */
        public int classOrder;
        public int wareOrder;
        public int cwareId;
        public int yearOrder;
        public int eduSubjectId;
        public String selEduSubjectName;
        public int typeOrder;
        public int useful;
        public int specialFlag;
        public int boardID;
        public int courseEduId;
        public int courseFlag;
        public int eduOrder;
        public String prompt;
        /**
         * Stays null until set; setTeaClassList stores the given list reference itself, so later
         * changes to that list show through getTeaClassList.
         */
        public List<ClassDetail> teaClassList;
        public int courseClassID;
        /**
         * classId and courseClassID are separate fields with separate accessors; setting one
         * leaves the other unchanged.
         */
        public int classId;
        public int homeShowStatus;

        public List<ClassDetail> getTeaClassList() {
            return teaClassList;
        }

        public void setTeaClassList(List<ClassDetail> teaClassList) {
            this.teaClassList = teaClassList;
        }

        public int getIsFree() {
            return isFree;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public String getPrompt() {
            return prompt;
        }
        public int getCourseClassID() {
            return courseClassID;
        }
        public int getHomeShowStatus() {
            return homeShowStatus;
        }
        public String getTeacherName() {
            return teacherName;
        }
        public int getClassId() {
            return classId;
        }
        public void setClassId(int classId) {

            this.classId = classId;
        }
        public void setCourseClassID(int courseClassID) {
            this.courseClassID = courseClassID;
        }
        public void setHomeShowStatus(int homeShowStatus) {
            this.homeShowStatus = homeShowStatus;
        }
        public void setIsFree(int isFree) {

            this.isFree = isFree;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }
        public void setTeacherName(String teacherName) {

            this.teacherName = teacherName;
        }


        /**
         * The parameter DateEnd has the same name as the field and hides it, so this. is required;
         * without it the parameter would be assigned to itself and the field would stay unchanged.
         */
        public void setDateEnd(String DateEnd) {
            this.DateEnd = DateEnd;
        }

        public void setCwURL(String cwURL) {
            this.cwURL = cwURL;
        }

        public void setCwYearName(String cwYearName) {
            this.cwYearName = cwYearName;
        }

        public void setCwImg(String cwImg) {
            this.cwImg = cwImg;
        }

        public void setCwShowName(String cwShowName) {
            this.cwShowName = cwShowName;
        }

        public void setCwYearId(int cwYearId) {
            this.cwYearId = cwYearId;
        }

        public void setCwareHomeImg(String cwareHomeImg) {
            this.cwareHomeImg = cwareHomeImg;
        }

        public void setCwClassName(String cwClassName) {
            this.cwClassName = cwClassName;
        }

        public void setCwId(String cwId) {
            this.cwId = cwId;
        }

        public void setCwClassId(int cwClassId) {
            this.cwClassId = cwClassId;
        }

        public void setCwName(String cwName) {
            this.cwName = cwName;
        }


        public void setEduSubjectName(String eduSubjectName) {
            this.eduSubjectName = eduSubjectName;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public void setClassOrder(int classOrder) {
            this.classOrder = classOrder;
        }

        public void setWareOrder(int wareOrder) {
            this.wareOrder = wareOrder;
        }

        public void setCwareId(int cwareId) {
            this.cwareId = cwareId;
        }

        public void setYearOrder(int yearOrder) {
            this.yearOrder = yearOrder;
        }

        public void setEduSubjectId(int eduSubjectId) {
            this.eduSubjectId = eduSubjectId;
        }

        public void setSelEduSubjectName(String selEduSubjectName) {
            this.selEduSubjectName = selEduSubjectName;
        }

        public void setTypeOrder(int typeOrder) {
            this.typeOrder = typeOrder;
        }

        public void setUseful(int useful) {
            this.useful = useful;
        }

        public void setSpecialFlag(int specialFlag) {
            this.specialFlag = specialFlag;
        }

        public void setBoardID(int boardID) {
            this.boardID = boardID;
        }

        public void setCourseEduId(int courseEduId) {
            this.courseEduId = courseEduId;
        }

        public void setCourseFlag(int courseFlag) {
            this.courseFlag = courseFlag;
        }

        public void setEduOrder(int eduOrder) {
            this.eduOrder = eduOrder;
        }

        public String getDateEnd() {
            return DateEnd;
        }

        public String getCwURL() {
            return cwURL;
        }

        public String getCwYearName() {
            return cwYearName;
        }

        public String getCwImg() {
            return cwImg;
        }

        public String getCwShowName() {
            return cwShowName;
        }

        public int getCwYearId() {
            return cwYearId;
        }

        public String getCwareHomeImg() {
            return cwareHomeImg;
        }

        public String getCwClassName() {
            return cwClassName;
        }

        public String getCwId() {
            return cwId;
        }

        public int getCwClassId() {
            return cwClassId;
        }

        public String getCwName() {
            return cwName;
        }

        public String getEduSubjectName() {
            return eduSubjectName;
        }

        public String getCourseID() {
            return courseID;
        }

        public int getClassOrder() {
            return classOrder;
        }

        public int getWareOrder() {
            return wareOrder;
        }

        public int getCwareId() {
            return cwareId;
        }

        public int getYearOrder() {
            return yearOrder;
        }

        public int getEduSubjectId() {
            return eduSubjectId;
        }

        public String getSelEduSubjectName() {
            return selEduSubjectName;
        }

        public int getTypeOrder() {
            return typeOrder;
        }

        public int getUseful() {
            return useful;
        }

        public int getSpecialFlag() {
            return specialFlag;
        }

        public int getBoardID() {
            return boardID;
        }

        public int getCourseEduId() {
            return courseEduId;
        }

        public int getCourseFlag() {
            return courseFlag;
        }

        public int getEduOrder() {
            return eduOrder;
        }

        /**
         * Also static and Serializable, so a ClassDetail can exist and be serialized on its own,
         * apart from any LessonDetail.
         */
        public static class ClassDetail implements Serializable {

            /**
             * classID, className and studentNum have no accessors and are used only as public
             * fields.
             */
            public int classID;
            public String className;
            public int studentNum;
            /**
             * LessonCount begins with a capital letter, but its accessors use the usual
             * getLessonCount and setLessonCount names.
             */
            public int LessonCount;

            public int getLessonCount() {
                return LessonCount;
            }

            /**
             * The parameter lessonCount differs from the field LessonCount in case, so it does not
             * hide the field, and the bare name on the left already refers to the field.
             */
            public void setLessonCount(int lessonCount) {
                LessonCount = lessonCount;
            }



        }


    }

}
