/*
 * Holds the student-side activity list: a status code and message, an int grouper flag and a list
 * of activities, each with its own list of classes. Its shape mirrors EducationActivityListInfo,
 * but each activity here has isActGrouper instead of isGrouper and stores isTop as an int rather
 * than a String, so code moving data between the two types must convert that field. isOk accepts
 * only code 1.
 */
package com.obdera.yuanjian.education.bean;

import java.util.List;

/**
 * 描述 学生端--课外活动信息
 */
public class StudentExtracurricularInfo {
    private List<ActivitiesListInfo> activitiesList;
    private int code;
    private int isGrouper;
    private String msg;

    public List<ActivitiesListInfo> getActivitiesList() {
        return activitiesList;
    }

    public int getCode() {
        return code;
    }

    public int getIsGrouper() {
        return isGrouper;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return 1 == code;
    }

    public void setActivitiesList(List<ActivitiesListInfo> activitiesList) {
        this.activitiesList = activitiesList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIsGrouper(int isGrouper) {
        this.isGrouper = isGrouper;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ActivitiesListInfo {
        private List<ActClassListInfo> actClassList;
        private String actID;
        private String actName;
        private String imgUrl;
        /**
         * Per-activity grouper flag, separate from the outer isGrouper; both default to 0 when
         * never set.
         */
        private int isActGrouper;
        private int isOver;
        /**
         * isTop is an int here, like isOver, so callers compare it numerically.
         */
        private int isTop;

        public List<ActClassListInfo> getActClassList() {
            return actClassList;
        }

        public String getActID() {
            return actID;
        }

        public String getActName() {
            return actName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsActGrouper() {
            return isActGrouper;
        }

        public int getIsOver() {
            return isOver;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setActClassList(List<ActClassListInfo> actClassList) {
            this.actClassList = actClassList;
        }

        public void setActID(String actID) {
            this.actID = actID;
        }

        public void setActName(String actName) {
            this.actName = actName;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIsActGrouper(int isActGrouper) {
            this.isActGrouper = isActGrouper;
        }

        public void setIsOver(int isOver) {
            this.isOver = isOver;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        /**
         * Class entries keep their fields private behind accessors, unlike ActivityClassListInfo
         * in EducationActivityListInfo, which also exposes them as public fields.
         */
        public static class ActClassListInfo {
            private String classID;
            private String className;

            public String getClassID() {
                return classID;
            }

            public String getClassName() {
                return className;
            }

            public void setClassID(String classID) {
                this.classID = classID;
            }

            public void setClassName(String className) {
                this.className = className;
            }
        }
    }
}
