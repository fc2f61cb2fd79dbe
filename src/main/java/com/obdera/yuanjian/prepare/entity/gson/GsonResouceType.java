/*
 * Holds a resource-type response: a code string plus three independent lists of courses, detail
 * types and types. Courses nest chapters and chapters nest points, giving a course, chapter, point
 * tree, while the two type lists are flat id and name pairs. Every class here is Serializable, and
 * the outer toString prints the whole tree by passing through List.toString to each nested
 * toString.
 */
package com.obdera.yuanjian.prepare.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonResouceType implements Serializable {

    private String code;
    /**
     * These classes do not link the three lists to each other; any relation between a course and a
     * type must be made by the caller through ids.
     */
    private List<CourseListEntity> courseList;
    private List<DetailTypeListEntity> detailTypeList;
    private List<TypeListEntity> typeList;

    public String getCode() {
        return code;
    }

    public List<CourseListEntity> getCourseList() {
        return courseList;
    }

    public List<DetailTypeListEntity> getDetailTypeList() {
        return detailTypeList;
    }

    public List<TypeListEntity> getTypeList() {
        return typeList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCourseList(List<CourseListEntity> courseList) {
        this.courseList = courseList;
    }

    public void setDetailTypeList(List<DetailTypeListEntity> detailTypeList) {
        this.detailTypeList = detailTypeList;
    }

    public void setTypeList(List<TypeListEntity> typeList) {
        this.typeList = typeList;
    }

    @Override
    public String toString() {
        return "GsonResouceType{" +
                "code='" + code + '\'' +
                ", courseList=" + courseList +
                ", detailTypeList=" + detailTypeList +
                ", typeList=" + typeList +
                '}';
    }

    /**
     * The accessors getTypeIdID and setTypeIdID do not match the field typeID, so bean-based tools
     * see a property typeIdID while field-based mapping uses typeID. DetailTypeListEntity has the
     * same fields but accessors named getTypeID and setTypeID.
     */
    public static class TypeListEntity implements Serializable {

        private String typeID;
        private String typeName;

        public String getTypeIdID() {
            return typeID;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Writes the typeID field even though the parameter is named typeIdID.
         */
        public void setTypeIdID(String typeIdID) {
            this.typeID = typeIdID;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        @Override
        public String toString() {
            return "TypeListEntity{" +
                    "typeID='" + typeID + '\'' +
                    ", typeName='" + typeName + '\'' +
                    '}';
        }
    }

    public static class DetailTypeListEntity implements Serializable {

        private String typeID;
        private String typeName;

        public String getTypeID() {
            return typeID;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeID(String typeID) {
            this.typeID = typeID;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Prints typeName before typeID, the reverse of TypeListEntity, so log lines for the two
         * classes differ in field order as well as class name.
         */
        @Override
        public String toString() {
            return "DetailTypeListEntity{" +
                    "typeName='" + typeName + '\'' +
                    ", typeID='" + typeID + '\'' +
                    '}';
        }
    }

    /**
     * chapterList stays null until set, and toString then prints chapterList=null; getChapterList
     * returns the stored list itself.
     */
    public static class CourseListEntity implements Serializable{
        @Override
        public String toString() {
            return "CourseListEntity{" +
                    "courseID='" + courseID + '\'' +
                    ", CwareName='" + CwareName + '\'' +
                    ", CwareID='" + CwareID + '\'' +
                    ", CwID='" + CwID + '\'' +
                    ", chapterList=" + chapterList +
                    '}';
        }

        private String courseID;
        private String CwareName;
        private String CwareID;
        private String CwID;
        private List<ChapterListEntity> chapterList;

        public List<ChapterListEntity> getChapterList() {
            return chapterList;
        }

        public String getCourseID() {
            return courseID;
        }

        public String getCwID() {
            return CwID;
        }

        public String getCwareID() {
            return CwareID;
        }

        public String getCwareName() {
            return CwareName;
        }

        public void setChapterList(List<ChapterListEntity> chapterList) {
            this.chapterList = chapterList;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        /**
         * The parameter cwID differs from the field CwID only in case, so no this. qualifier is
         * needed; the same holds for setCwareID and setCwareName.
         */
        public void setCwID(String cwID) {
            CwID = cwID;
        }

        public void setCwareID(String cwareID) {
            CwareID = cwareID;
        }

        public void setCwareName(String cwareName) {
            CwareName = cwareName;
        }

        /**
         * Points are kept as a list in the order set; nothing here sorts or deduplicates them, so
         * duplicate pointIDs remain.
         */
        public static class ChapterListEntity implements Serializable{

            private String chapterID;
            private String chapterName;
            private List<PointListEntity> pointList;

            public String getChapterID() {
                return chapterID;
            }

            public String getChapterName() {
                return chapterName;
            }

            public List<PointListEntity> getPointList() {
                return pointList;
            }

            public void setChapterID(String chapterID) {
                this.chapterID = chapterID;
            }

            public void setChapterName(String chapterName) {
                this.chapterName = chapterName;
            }

            public void setPointList(List<PointListEntity> pointList) {
                this.pointList = pointList;
            }

            @Override
            public String toString() {
                return "ChapterListEntity{" +
                        "chapterID='" + chapterID + '\'' +
                        ", chapterName='" + chapterName + '\'' +
                        ", pointList=" + pointList +
                        '}';
            }

            /**
             * Leaf of the course tree: each point carries only a name and an id, both strings, and
             * toString prints the name before the id.
             */
            public static class PointListEntity  implements Serializable{

                private String pointName;
                private String pointID;

                public String getPointID() {
                    return pointID;
                }

                public String getPointName() {
                    return pointName;
                }

                public void setPointID(String pointID) {
                    this.pointID = pointID;
                }

                public void setPointName(String pointName) {
                    this.pointName = pointName;
                }

                @Override
                public String toString() {
                    return "PointListEntity{" +
                            "pointName='" + pointName + '\'' +
                            ", pointID='" + pointID + '\'' +
                            '}';
                }
            }
        }
    }
}
