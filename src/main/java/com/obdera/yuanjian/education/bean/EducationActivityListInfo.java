/*
 * Holds a class-activity list result: a status code with message, a grouper flag and a list of
 * activities, each carrying its own list of classes. Data passes only through getters and setters,
 * so each list is stored and returned as the same reference that was passed in, and every field
 * stays null or 0 until set. Callers check isOk first, then iterate getActivitiesList and each
 * entry's getActClassList.
 */
package com.obdera.yuanjian.education.bean;

import java.util.List;

/**
 * 描述 教育--班级活动列表
 */
public class EducationActivityListInfo {
    private List<ActivitiesListInfo> activitiesList;
    private int code;
    /**
     * Top-level grouper flag as an int, separate from the per-activity isGrouper in
     * ActivitiesListInfo; setting one does not touch the other.
     */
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

    /**
     * True only for code 1; an unset code of 0 counts as failure.
     */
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

    /**
     * 描述班级活动相关信息
     */
    public static class ActivitiesListInfo {
        private List<ActivityClassListInfo> actClassList;
        private String actID;
        private String actName;
        private String imgUrl;
        private int isGrouper;
        private int isOver;
        /**
         * isTop is held as a String here while isGrouper and isOver are ints, so callers compare
         * it as text.
         */
        private String isTop;

        public List<ActivityClassListInfo> getActClassList() {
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

        public int getIsGrouper() {
            return isGrouper;
        }

        public int getIsOver() {
            return isOver;
        }

        public String getIsTop() {
            return isTop;
        }

        public void setActClassList(List<ActivityClassListInfo> actClassList) {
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

        public void setIsGrouper(int isGrouper) {
            this.isGrouper = isGrouper;
        }

        public void setIsOver(int isOver) {
            this.isOver = isOver;
        }

        public void setIsTop(String isTop) {
            this.isTop = isTop;
        }

        public static class ActivityClassListInfo {
            /**
             * Class id and name are public fields that also have accessors, so writing either way
             * has the same effect.
             */
            public String classID;
            public String className;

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
