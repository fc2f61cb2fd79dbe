/*
 * Describes one lesson session as read from a response: a status code, the session's own resource
 * details, timing, and a list of activities held as ActivityListEntity. The top level and each
 * activity share many field names (curState, limitMinute, isPreview, joinNum, typeName, detailID,
 * getCoins, theme, prepareID), but the two classes store them separately and nothing copies values
 * between them. Only beginTime needs an explicit Gson name, because the outer field's name differs
 * from the key; other fields bind by their own names. Only the nested entity implements
 * Serializable.
 */
package com.obdera.yuanjian.prepare.entity.gson;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 一次课相关的类, 课次信息类
 */
public class GsonLesson {


    /**
     * isPreview : 0
     * joinNum : 0
     * typeName : 文档
     * detailID : 12804147
     * curState : 0
     * detailType : 13
     * type : 0
     * suffix : pdf
     * currentTime : 15:24
     * fileID :
     * beginTime :
     * rsc_swf_path : rthis.pathofSWF.txt
     * theme : 资源
     * filePath :
     * prepareID : 5566selfsave
     * rsc_type_id :
     * rsc_swf_pathNew :
     * limitMinute : 0
     * accessory :
     * isSchool : 0
     * getCoins : 0
     */

    private List<ActivityListEntity> activityList;
    private String code;
    private String curState;
    /**
     * Minutes stored as text, for example "0" in the sample; parse before using it as a number.
     */
    private String limitMinute;
    /**
     * instructions has no key in the sample, so it stays null unless the data or a setter supplies
     * it.
     */
    private String instructions;
    private String typeName;
    private String theme;
    private String prepareID;
    /**
     * 当前系统时间
     */
    private String currentTime;
    /**
     * classTitle : 课程名称(当前课次)
     */
    private String classTitle;
    /**
     * The field begStringime is bound to the sample key "beginTime".
     */
    @SerializedName("beginTime")
    private String begStringime;

    /**
     * totalTime has no matching key in the sample; its accessors sit near the top of the getters.
     */
    private String totalTime;
    private String isPreview;
    private String joinNum;
    /**
     * type and suffix arrive as text, for example "0" and "pdf" in the sample; no enum constrains
     * them.
     */
    private String type;
    private String suffix;
    /**
     * fileID, filePath and accessory are empty strings in the sample, so callers should test for
     * empty as well as null.
     */
    private String fileID;
    private String filePath;
    private String accessory;




    /**
     * 流水号
     */
    private String getCoins;

    /**
     * 创建资源任务自动生成的id
     */
    private String detailID;
    /**
     * 1 点播视频,3 节知识点
     */
    private String detailType;
    /**
     * 是否是校师生互动课程返回的字段,
     */
    private String isSchool;


    /**
     * Returns the live list, or null when the data had no activityList key.
     */
    public List<ActivityListEntity> getActivityList() {
        return activityList;
    }


    public void setActivityList(List<ActivityListEntity> activityList) {
        this.activityList = activityList;
    }


    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Status code as text; this class gives its values no meaning.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }


    public String getDetailID() {
        return detailID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }

    /**
     * Returns the raw code described on the field, for example "1" or "3". Compare it as a string;
     * the sample also shows "13".
     */
    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }
    public String getLimitMinute() {
        return limitMinute;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    /**
     * curState is text such as "0"; this class assigns no meaning to its values.
     */
    public String getCurState() {
        return curState;
    }

    public void setCurState(String curState) {
        this.curState = curState;
    }
    /**
     * The server's clock as sent, for example "15:24": a bare time with no date, unlike an
     * activity's beginTime.
     */
    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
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

    public String getIsSchool() {

        return isSchool;
    }

    public void setIsSchool(String isSchool) {

        this.isSchool = isSchool;
    }
    /**
     * joinNum is text even though it holds a count, for example "0" in the sample.
     */
    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(String isPreview) {
        this.isPreview = isPreview;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getPrepareID() {
        return prepareID;
    }

    public void setPrepareID(String prepareID) {
        this.prepareID = prepareID;
    }

    /**
     * Stored apart from each activity's getCoins even though both share a name and a field
     * comment.
     */
    public String getGetCoins() {
        return getCoins;
    }

    public void setGetCoins(String getCoins) {
        this.getCoins = getCoins;
    }
    public String getAccessory() {
        return accessory;
    }

    public void setAccessory(String accessory) {
        this.accessory = accessory;
    }


    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    /**
     * Returns the value read from the beginTime key, which the sample leaves empty.
     */
    public String getBegStringime() {
        return begStringime;
    }

    /**
     * Gson also writes this value back under the beginTime key when serialising.
     */
    public void setBegStringime(String begStringime) {
        this.begStringime = begStringime;
    }

    /**
     * One activity inside the lesson. Its field names match the keys directly, beginTime included,
     * so no annotations are needed. It also carries path fields (rsc_swf_path, rsc_swf_pathNew,
     * rsc_type_id, linkPath) that the outer class does not declare.
     */
    public static class ActivityListEntity implements Serializable {
        /**
         * isSchool : 0
         * curState : 0
         * limitMinute : 1
         * isPreview : 0
         * joinNum : 0
         * getCoins : 未获的学币
         * typeName : 问卷
         */
        private String  hourFlag;
        /**
         * limitMinute is text; the sample gives "1" here, against "0" at the outer level.
         */
        private String limitMinute;
        private String isPreview;
        private String joinNum;
        private String curState;
        private String accessory;
        private String typeName;
        private String type;
        private String suffix;
        /**
         * rsc_type_id keeps the key's underscore spelling, and so do its accessor names.
         */
        private String rsc_type_id;
        private String filePath;

        private String isSchool;
        /**
         * 流水号
         */
        private String getCoins;
        private String detailID;
        private String currentTime;
        private String fileID;
        /**
         * The same kind of code as the outer detailType, but set independently for each activity.
         */
        private String detailType;
        /**
         * beginTime : 2015年09月09日 星期三 09点30分
         */
        private String beginTime;
        /**
         * 文档资源路径
         */
        private String rsc_swf_path;
        /**
         * 皮肤标记
         */
        private String theme;
        private String prepareID;
        private String rsc_swf_pathNew;
        /**
         * linkPath has no key in the sample and, like hourFlag, is left out of toString.
         */
        private String linkPath;

        /**
         * Returns hourFlag, which appears neither in toString nor in the sample.
         */
        public String getHourFlag() {
            return hourFlag;
        }

        public void setHourFlag(String hourFlag) {
            this.hourFlag = hourFlag;
        }

        public String getIsSchool() {
            return isSchool;
        }

        public void setIsSchool(String isSchool) {
            this.isSchool = isSchool;
        }

        public String getCurState() {
            return curState;
        }

        public void setCurState(String curState) {
            this.curState = curState;
        }

        public String getLimitMinute() {
            return limitMinute;
        }

        public void setLimitMinute(String limitMinute) {
            this.limitMinute = limitMinute;
        }

        public String getIsPreview() {
            return isPreview;
        }

        public void setIsPreview(String isPreview) {
            this.isPreview = isPreview;
        }

        public String getJoinNum() {
            return joinNum;
        }

        public void setJoinNum(String joinNum) {
            this.joinNum = joinNum;
        }

        /**
         * The sample gives a phrase here (未获的学币) rather than a number, so do not assume it parses
         * as numeric.
         */
        public String getGetCoins() {
            return getCoins;
        }

        public void setGetCoins(String getCoins) {
            this.getCoins = getCoins;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getDetailID() {
            return detailID;
        }

        public void setDetailID(String detailID) {
            this.detailID = detailID;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        public String getFileID() {
            return fileID;
        }

        public void setFileID(String fileID) {
            this.fileID = fileID;
        }

        public String getDetailType() {
            return detailType;
        }

        public void setDetailType(String detailType) {
            this.detailType = detailType;
        }

        /**
         * Full date-and-time text, for example 2015年09月09日 星期三 09点30分; parse it with a matching
         * pattern before comparing times.
         */
        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        /**
         * Document path text as sent; this class neither builds nor checks it.
         */
        public String getRsc_swf_path() {
            return rsc_swf_path;
        }

        public void setRsc_swf_path(String rsc_swf_path) {
            this.rsc_swf_path = rsc_swf_path;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getPrepareID() {
            return prepareID;
        }

        public void setPrepareID(String prepareID) {
            this.prepareID = prepareID;
        }

        public String getRsc_type_id() {
            return rsc_type_id;
        }

        public void setRsc_type_id(String rsc_type_id) {
            this.rsc_type_id = rsc_type_id;
        }

        /**
         * A second path field alongside rsc_swf_path. The two are independent, and either can be
         * empty, as in the sample.
         */
        public String getRsc_swf_pathNew() {
            return rsc_swf_pathNew;
        }

        public void setRsc_swf_pathNew(String rsc_swf_pathNew) {
            this.rsc_swf_pathNew = rsc_swf_pathNew;
        }

        public String getAccessory() {
            return accessory;
        }

        public void setAccessory(String accessory) {
            this.accessory = accessory;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getLinkPath() {
            return linkPath;
        }

        public void setLinkPath(String linkPath) {
            this.linkPath = linkPath;
        }

        @Override
        public String toString() {
            // Prints every field except hourFlag and linkPath.
            return "ActivityListEntity{" +
                    "isPreview='" + isPreview + '\'' +
                    ", joinNum='" + joinNum + '\'' +
                    ", typeName='" + typeName + '\'' +
                    ", detailID='" + detailID + '\'' +
                    ", curState='" + curState + '\'' +
                    ", detailType='" + detailType + '\'' +
                    ", type='" + type + '\'' +
                    ", suffix='" + suffix + '\'' +
                    ", currentTime='" + currentTime + '\'' +
                    ", fileID='" + fileID + '\'' +
                    ", beginTime='" + beginTime + '\'' +
                    ", rsc_swf_path='" + rsc_swf_path + '\'' +
                    ", theme='" + theme + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", prepareID='" + prepareID + '\'' +
                    ", rsc_type_id='" + rsc_type_id + '\'' +
                    ", rsc_swf_pathNew='" + rsc_swf_pathNew + '\'' +
                    ", limitMinute='" + limitMinute + '\'' +
                    ", accessory='" + accessory + '\'' +
                    ", isSchool='" + isSchool + '\'' +
                    ", getCoins='" + getCoins + '\'' +
                    '}';
        }
    }



}
