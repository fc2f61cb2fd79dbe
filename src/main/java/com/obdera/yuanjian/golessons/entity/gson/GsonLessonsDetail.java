/*
 * Holds a lesson's detail: a title, a total time, a result code and a list of activities. Each
 * ActivityListEntity stores twenty-one String fields and adds an ordering. getActionSequence maps
 * detailType and curState to a rank from 0 to 104, and compareTo subtracts the ranks, so sorting
 * orders entries by rank. Ranks are computed fresh on every comparison, so changing curState or
 * detailType after a sort leaves the list out of order until it is sorted again.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonLessonsDetail implements Serializable {

    private String classTitle;
    private String totalTime;
    private String code;
    /**
     * Returned by reference with no copy, so sorting the list from getActivityList() with
     * Collections.sort reorders this object's own list.
     */
    private List<ActivityListEntity> activityList;

    public String getClassTitle() {
        return classTitle;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getCode() {
        return code;
    }

    public List<ActivityListEntity> getActivityList() {
        return activityList;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setActivityList(List<ActivityListEntity> activityList) {
        this.activityList = activityList;
    }

    /**
     * Implements the raw Comparable type, so compareTo takes an Object, and a List of these can be
     * sorted with Collections.sort without a Comparator.
     */
    public static class ActivityListEntity implements Comparable {

        private String rsc_swf_path;
        private String fileID;
        private String isPreview;
        private String theme;
        private String filePath;
        /**
         * getActionSequence parses this as an int. Values outside 0 to 3, or text that fails to
         * parse, change the rank as described there.
         */
        private String curState;
        private String beginTime;
        private String currentTime;
        /**
         * getActionSequence checks only for the exact text "1" here, and that value overrides
         * curState entirely.
         */
        private String detailType;
        private String rsc_swf_pathNew;
        private String limitMinute;
        private String suffix;
        private String rsc_type_id;
        private String detailID;
        private String type;
        private String prepareID;
        private String joinNum;
        private String typeName;
        private String getCoins;
        private String accessory;
        private String isSchool;

        public String getRsc_swf_path() {
            return rsc_swf_path;
        }

        public String getFileID() {
            return fileID;
        }

        public String getIsPreview() {
            return isPreview;
        }

        public String getTheme() {
            return theme;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getCurState() {
            return curState;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public String getDetailType() {
            return detailType;
        }

        public String getRsc_swf_pathNew() {
            return rsc_swf_pathNew;
        }

        public String getLimitMinute() {
            return limitMinute;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getRsc_type_id() {
            return rsc_type_id;
        }

        public String getDetailID() {
            return detailID;
        }

        public String getType() {
            return type;
        }

        public String getPrepareID() {
            return prepareID;
        }

        public String getJoinNum() {
            return joinNum;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getGetCoins() {
            return getCoins;
        }

        public String getAccessory() {
            return accessory;
        }

        public String getIsSchool() {
            return isSchool;
        }

        public void setRsc_swf_path(String rsc_swf_path) {
            this.rsc_swf_path = rsc_swf_path;
        }

        public void setFileID(String fileID) {
            this.fileID = fileID;
        }

        public void setIsPreview(String isPreview) {
            this.isPreview = isPreview;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setCurState(String curState) {
            this.curState = curState;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        public void setDetailType(String detailType) {
            this.detailType = detailType;
        }

        public void setRsc_swf_pathNew(String rsc_swf_pathNew) {
            this.rsc_swf_pathNew = rsc_swf_pathNew;
        }

        public void setLimitMinute(String limitMinute) {
            this.limitMinute = limitMinute;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setRsc_type_id(String rsc_type_id) {
            this.rsc_type_id = rsc_type_id;
        }

        public void setDetailID(String detailID) {
            this.detailID = detailID;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setPrepareID(String prepareID) {
            this.prepareID = prepareID;
        }

        public void setJoinNum(String joinNum) {
            this.joinNum = joinNum;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setGetCoins(String getCoins) {
            this.getCoins = getCoins;
        }

        public void setAccessory(String accessory) {
            this.accessory = accessory;
        }

        public void setIsSchool(String isSchool) {
            this.isSchool = isSchool;
        }

        @Override
        public int compareTo(Object o) {
            // Anything that is not an ActivityListEntity, including null, compares as equal (0)
            // instead of throwing.
            if (o instanceof ActivityListEntity) {
                ActivityListEntity other = (ActivityListEntity) o;

                // Both ranks lie in 0..104, so the subtraction cannot overflow. Example: curState
                // "1" (rank 101) against curState "0" (rank 102) gives -1, so the running entry
                // sorts first. Equal ranks give 0, and the stable Collections.sort keeps their
                // existing order.
                return this.getActionSequence() - other.getActionSequence();
            }
            return 0;
        }

        @Override
        public String toString() {
            // Lists every field except accessory, each quoted, with unset fields printed as null.
            return "ActivityListEntity{" +
                    "rsc_swf_path='" + rsc_swf_path + '\'' +
                    ", fileID='" + fileID + '\'' +
                    ", isPreview='" + isPreview + '\'' +
                    ", theme='" + theme + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", curState='" + curState + '\'' +
                    ", beginTime='" + beginTime + '\'' +
                    ", currentTime='" + currentTime + '\'' +
                    ", detailType='" + detailType + '\'' +
                    ", rsc_swf_pathNew='" + rsc_swf_pathNew + '\'' +
                    ", limitMinute='" + limitMinute + '\'' +
                    ", suffix='" + suffix + '\'' +
                    ", rsc_type_id='" + rsc_type_id + '\'' +
                    ", detailID='" + detailID + '\'' +
                    ", type='" + type + '\'' +
                    ", prepareID='" + prepareID + '\'' +
                    ", joinNum='" + joinNum + '\'' +
                    ", typeName='" + typeName + '\'' +
                    ", isSchool='" + isSchool + '\'' +
                    ", getCoins='" + getCoins + '\'' +
                    '}';
        }

        /**
         * Ranks an activity for compareTo; lower ranks sort first.
         */
        public int getActionSequence() {
            int state;
            try {
                // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric
                // curState, so all of those land in the catch.
                state = Integer.parseInt(curState);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // An unparseable state is treated as 3, so the entry ranks 103 unless detailType
                // is "1". The stack trace is only printed, not rethrown.
                state = 3;
            }
            // 放课、广播
            if ("1".equals(detailType)) {
                // This check runs before curState is looked at. So detailType "1" always ranks
                // 104, last among the named ranks, even when the state is unparseable.
                return 104;

            } else if (1 == state || 2 == state) {// 正在进行
                // States 1 and 2 share rank 101 and sort ahead of every other named case.
                return 101;

            } else if (state == 0) {// 未开始
                return 102;

            } else if (3 == state) {// 已结束
                return 103;
            }

            // Reached for any parsed state outside 0 to 3, such as -1 or 4. Rank 0 is the lowest,
            // so those entries sort before all others.
            return 0;
        }
    }
}
