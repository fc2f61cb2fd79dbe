/*
 * Models a lesson record response as a list of lessons, each carrying schedule and status strings
 * plus a nested list of activities. Values flow in through setters and out through getters with no
 * conversion. The toString methods nest, so printing a lesson prints its whole actList. Only the
 * two nested classes are Serializable: writing a GsonRecord through ObjectOutputStream throws
 * NotSerializableException, while a LessonListEntity with its ActListEntity elements can be
 * written on its own if its actList is null or a serializable List.
 */
package com.obdera.yuanjian.prepare.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonRecord {

    /**
     * Field names here keep capitals, as in LessonList, LessonNum and LessonID; anything that maps
     * by field name must match that exact case, whereas the getLessonList/setLessonList pair
     * exposes the bean property lessonList.
     */
    private List<LessonListEntity> LessonList;

    public List<LessonListEntity> getLessonList() {
        return LessonList;
    }

    /**
     * The parameter shadows the field, so the this. qualifier is required; without it the
     * assignment would only rewrite the parameter and the field would stay null.
     */
    public void setLessonList(List<LessonListEntity> LessonList) {
        this.LessonList = LessonList;
    }

    /**
     * All lesson values are Strings, including counts such as LessonNum and stepsNum and flags
     * such as isPreview, isStudy and isNowWeek, so any numeric or boolean use needs parsing by the
     * caller.
     */
    public static class LessonListEntity implements Serializable {
        /**
         * Lists the lesson's fields and appends actList through List.toString, which calls
         * ActListEntity.toString for each element; a null actList prints as null. linkPath,
         * hourFlag and isRead are not printed.
         */
        @Override
        public String toString() {
            return "LessonListEntity{" +
                    "isPreview='" + isPreview + '\'' +
                    ", LessonNum='" + LessonNum + '\'' +
                    ", LessonIndex='" + LessonIndex + '\'' +
                    ", LessonID='" + LessonID + '\'' +
                    ", roomName='" + roomName + '\'' +
                    ", prepareID='" + prepareID + '\'' +
                    ", stepsNum='" + stepsNum + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", isStudy='" + isStudy + '\'' +
                    ", LessonTitle='" + LessonTitle + '\'' +
                    ", isNowWeek='" + isNowWeek + '\'' +
                    ", date='" + date + '\'' +
                    ", week='" + week + '\'' +
                    ", actList=" + actList +
                    '}';
        }

        private String isPreview;
        private String LessonNum;
        private String LessonIndex;
        private String LessonID;
        private String roomName;
        private String prepareID;
        private String stepsNum;
        private String startTime;
        private String isStudy;
        private String LessonTitle;
        private String isNowWeek;
        private String date;
        private String week;
        /**
         * actList is stored and returned by reference, so changes made through getActList are seen
         * by this lesson.
         */
        private List<ActListEntity> actList;
        private String linkPath;
        private String hourFlag;

        /**
         * isRead is a primitive int declared below its accessors; when it is never set it reads 0,
         * not null, unlike every other field of the lesson.
         */
        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        private int isRead;
        public String getIsPreview() {
            return isPreview;
        }

        public String getHourFlag() {
            return hourFlag;
        }

        public void setHourFlag(String hourFlag) {
            this.hourFlag = hourFlag;
        }

        public String getLinkPath() {
            return linkPath;
        }

        public void setLinkPath(String linkPath) {
            this.linkPath = linkPath;
        }

        public void setIsPreview(String isPreview) {
            this.isPreview = isPreview;
        }

        public String getLessonNum() {
            return LessonNum;
        }

        public void setLessonNum(String LessonNum) {
            this.LessonNum = LessonNum;
        }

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

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getPrepareID() {
            return prepareID;
        }

        public void setPrepareID(String prepareID) {
            this.prepareID = prepareID;
        }

        public String getStepsNum() {
            return stepsNum;
        }

        public void setStepsNum(String stepsNum) {
            this.stepsNum = stepsNum;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getIsStudy() {
            return isStudy;
        }

        public void setIsStudy(String isStudy) {
            this.isStudy = isStudy;
        }

        public String getLessonTitle() {
            return LessonTitle;
        }

        public void setLessonTitle(String LessonTitle) {
            this.LessonTitle = LessonTitle;
        }

        public String getIsNowWeek() {
            return isNowWeek;
        }

        public void setIsNowWeek(String isNowWeek) {
            this.isNowWeek = isNowWeek;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public List<ActListEntity> getActList() {
            return actList;
        }

        public void setActList(List<ActListEntity> actList) {
            this.actList = actList;
        }

        /**
         * One activity of a lesson, stored only as strings. rsc_swf_path and rsc_swf_pathNew are
         * separate fields, so setting one leaves the other untouched.
         */
        public static class ActListEntity implements Serializable {

            private String actID;
            private String rsc_swf_path;
            private String rsc_swf_pathNew;
            private String typeName;
            private String actName;
            private String typeID;
            private String detailType;
            private String rsc_type_id;

            /**
             * The lesson and the activity each carry their own hourFlag and linkPath; nothing in
             * these classes copies a lesson's value to its activities.
             */
            private String hourFlag;

            public String getHourFlag() {
                return hourFlag;
            }

            public void setHourFlag(String hourFlag) {
                this.hourFlag = hourFlag;
            }

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public String getSuffix() {
                return suffix;
            }

            public void setSuffix(String suffix) {
                this.suffix = suffix;
            }

            /**
             * filePath, suffix and linkPath are declared between accessors rather than with the
             * other fields; their position has no effect on behaviour.
             */
            private String filePath;
            private String suffix;

            public String getLinkPath() {
                return linkPath;
            }

            public void setLinkPath(String linkPath) {
                this.linkPath = linkPath;
            }

            private String linkPath;

            public String getActID() {
                return actID;
            }

            public void setActID(String actID) {
                this.actID = actID;
            }

            public String getRsc_swf_path() {
                return rsc_swf_path;
            }

            public void setRsc_swf_path(String rsc_swf_path) {
                this.rsc_swf_path = rsc_swf_path;
            }

            public String getRsc_swf_pathNew() {
                return rsc_swf_pathNew;
            }

            public void setRsc_swf_pathNew(String rsc_swf_pathNew) {
                this.rsc_swf_pathNew = rsc_swf_pathNew;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getActName() {
                return actName;
            }

            public void setActName(String actName) {
                this.actName = actName;
            }

            public String getTypeID() {
                return typeID;
            }

            public void setTypeID(String typeID) {
                this.typeID = typeID;
            }

            public String getDetailType() {
                return detailType;
            }

            public void setDetailType(String detailType) {
                this.detailType = detailType;
            }

            public String getRsc_type_id() {
                return rsc_type_id;
            }

            public void setRsc_type_id(String rsc_type_id) {
                this.rsc_type_id = rsc_type_id;
            }

            /**
             * Prints identifiers, paths and type fields but not linkPath or hourFlag, so two
             * activities that differ only in those fields print the same.
             */
            @Override
            public String toString() {
                return "ActListEntity{" +
                        "actID='" + actID + '\'' +
                        ", rsc_swf_path='" + rsc_swf_path + '\'' +
                        ", rsc_swf_pathNew='" + rsc_swf_pathNew + '\'' +
                        ", typeName='" + typeName + '\'' +
                        ", filePath='" + filePath + '\'' +
                        ", suffix='" + suffix + '\'' +
                        ", actName='" + actName + '\'' +
                        ", typeID='" + typeID + '\'' +
                        ", detailType='" + detailType + '\'' +
                        ", rsc_type_id='" + rsc_type_id + '\'' +
                        '}';
            }
        }

    }
}
