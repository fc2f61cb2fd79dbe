/*
 * Models a course listing as a three-level tree: the root holds courses, each course holds
 * classes, and each class holds its lessons. Each lesson is reduced to an id and an ordinal label.
 * Field names mirror the sample keys, including capitalised ones such as CwID, CwareID,
 * LessonCount and LessonList, so renaming a field breaks its match with the key. A list whose key
 * is absent stays null, while the int counts default to 0. The toString methods nest, so printing
 * a course prints its classes and their lessons.
 */
package com.obdera.yuanjian.prepare.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonCourse implements Serializable {
    /**
     * Null until set or filled, so callers iterating it should check for null.
     */
    private List<CourseListEntity> courseList;

    public List<CourseListEntity> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListEntity> courseList) {
        this.courseList = courseList;
    }

    /**
     * One course: ids and name as strings, an image field that is not in the sample, and its class
     * list.
     */
    public static class CourseListEntity implements Serializable {
        /**
         * courseID : 100211
         * courseName : 题库3
         * classList : []
         * CwID : 460
         * CwareID : 10333
         */

        private String cwareImg;
        private String courseID;
        private String courseName;
        private String CwID;
        private String CwareID;
        /**
         * 当一个课程有一个列表的classID和ClassName，然后每个classID和ClassName有个lession列表.
         */
        private List<ClassListEntity> classList;

        public String getCwareImg() {
            return cwareImg;
        }

        public void setCwareImg(String cwareImg) {
            this.cwareImg = cwareImg;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public List<ClassListEntity> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassListEntity> classList) {
            this.classList = classList;
        }

        public String getCwID() {
            return CwID;
        }

        public void setCwID(String CwID) {
            this.CwID = CwID;
        }

        public String getCwareID() {
            return CwareID;
        }

        public void setCwareID(String CwareID) {
            this.CwareID = CwareID;
        }

        @Override
        public String toString() {
            // Appends classList through its own toString, which in turn prints every lesson, so
            // the output grows with the whole tree.
            return "CourseListEntity{" +
                    "cwareImg='" + cwareImg + '\'' +
                    ", courseID='" + courseID + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", classList=" + classList +
                    ", CwID='" + CwID + '\'' +
                    ", CwareID='" + CwareID + '\'' +
                    '}';
        }

        /**
         * One class within a course. The sample shows studentNum as 0 and LessonCount as 3,
         * alongside an empty LessonList.
         */
        public static class ClassListEntity implements Serializable {
            /**
             * className : 题库3
             * studentNum : 0
             * classID : 100536
             * LessonCount : 3
             * LessonList : []
             */

            private String className;
            /**
             * studentNum and LessonCount are ints, unlike the string ids; when never set they stay
             * 0.
             */
            private int studentNum;
            private String classID;
            /**
             * LessonCount is set on its own and is not derived from LessonList, so the two can
             * differ. In the sample the count is 3 while the list is empty.
             */
            private int LessonCount;
            /**
             * 这里存储的"课次"列表. LessonList中的"课次"存储的  "课次ID" 和 "课次排序号(LessonIndex)"
             */
            private List<LessonListEntity> LessonList;

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public int getStudentNum() {
                return studentNum;
            }

            public void setStudentNum(int studentNum) {
                this.studentNum = studentNum;
            }

            public String getClassID() {
                return classID;
            }

            public void setClassID(String classID) {
                this.classID = classID;
            }

            public int getLessonCount() {
                return LessonCount;
            }

            public void setLessonCount(int LessonCount) {
                this.LessonCount = LessonCount;
            }

            /**
             * Returns the stored list itself, not a copy, so changes made through it affect this
             * class.
             */
            public List<LessonListEntity> getLessonList() {
                return LessonList;
            }

            public void setLessonList(List<LessonListEntity> LessonList) {
                this.LessonList = LessonList;
            }

            @Override
            public String toString() {
                return "ClassListEntity{" +
                        "className='" + className + '\'' +
                        ", studentNum=" + studentNum +
                        ", classID='" + classID + '\'' +
                        ", LessonCount=" + LessonCount +
                        ", LessonList=" + LessonList +
                        '}';
            }

            /**
             * One lesson as an ordinal label, such as 第2次课, and its id. Both are text, so sorting
             * by label is not numeric.
             */
            public static class LessonListEntity implements Serializable {
                /**
                 * LessonIndex : 第2次课
                 * LessonID : 111334
                 */

                private String LessonIndex;
                private String LessonID;

                public String getLessonIndex() {
                    return LessonIndex;
                }

                public void setLessonIndex(String LessonIndex) {
                    this.LessonIndex = LessonIndex;
                }

                public String getLessonID() {
                    return LessonID;
                }

                public void setLessonID(String LessonID) {
                    this.LessonID = LessonID;
                }

                @Override
                public String toString() {
                    // Prints both fields; List.toString calls it when the enclosing toString
                    // methods print LessonList.
                    return "LessonListEntity{" +
                            "LessonIndex='" + LessonIndex + '\'' +
                            ", LessonID='" + LessonID + '\'' +
                            '}';
                }
            }
        }
    }
}
