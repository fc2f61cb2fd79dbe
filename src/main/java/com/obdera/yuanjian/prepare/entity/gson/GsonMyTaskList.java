/*
 * Holds one decoded task-list response: a code and msg pair plus a list of TaskListEntity records,
 * each a flat set of string fields with plain accessors. Data enters through the setters and
 * leaves through the getters. Only getCoins, getGetCoins and getInstructions change what they
 * return. getInstructions also writes back to its field, so calling it before toString changes
 * what toString prints for a null value. Both classes are Serializable without a serialVersionUID,
 * so the JVM derives one from the class shape, and changing the fields stops previously serialized
 * instances from being read back.
 */
package com.obdera.yuanjian.prepare.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonMyTaskList  implements Serializable {

    /**
     * code and msg are kept as the raw strings set on them; nothing in this class interprets them,
     * so callers decide what counts as a success code.
     */
    private String code;
    private String msg;
    /**
     * taskList stays null until set, and getTaskList returns the stored list itself, so a caller
     * that adds or removes items changes this object's list.
     */
    private List<TaskListEntity> taskList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TaskListEntity> getTaskList() {
        return taskList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTaskList(List<TaskListEntity> taskList) {
        this.taskList = taskList;
    }

    /**
     * Every value, counts and dates included, is stored as a String, so numeric use needs parsing
     * by the caller and comparisons against the string constants below must use equals rather than
     * ==.
     */
    public static class TaskListEntity  implements Serializable {
        /**
         * Marked and answered flags share the codes "1" and "0", so IS_MARKED equals IS_ANSWERED
         * and NOT_MARKED equals NOT_ANSWERED; a value matched against one constant cannot show
         * which flag it came from.
         */
        public static final String IS_MARKED="1";
        public static final String NOT_MARKED="0";
        public static final String NOT_ANSWERED="0";
        public static final String IS_ANSWERED="1";

        private String accessory;
        private String filePath;
        private String suffix;
        private String size;
        private String coins;
        private String getCoins;
        private String isScore;
        private String rsc_type_id;
        private String attrType;
        private String isRecord;
        private String linkPath;
        private String typeName;
        private String fileTypeName;
        private String dailyTaskID;
        private String courseID;
        private String theme;
        private String instructions;
        private String startDate;
        private String endDate;
        private String classNames;
        private String detailID;
        private String taskTypeName;
        private String taskTypeID;
        private String modelFlag;
        private String detailType;
        private String operatType;
        private String actTypeName;
        private String limitMinute;
        private String curStatus;
        private String isStuScanTask;
        private String iboxTaskName;
        private String code;
        private String itemType;
        private String totalNum;
        private String joinNum;
        private String teacherName;
        private String rsc_swf_pathNew;
        private String submitContent;
        /**
         * isRead is a primitive int, so when it is never set it reads 0 rather than null, unlike
         * the String fields.
         */
        private int isRead;
        /**
         * visi starts false on each new instance and, being primitive, is appended to toString
         * without quotes.
         */
        private boolean visi=false;
        private String hourFlag;

        /**
         * The status codes are strings, so compare them with equals against a String value.
         */
        public static final String TASK_STATUS_OVER="0";//已经结束
        public static final String TASK_STATUS_NO_START="1";//尚未开始
        public static final String TASK_STATUS_STARTING="2";//正在进行
        /**
         * These type codes are ints while the fields of this class are Strings, so a String value
         * needs Integer.parseInt before matching; "2" parses to TYPE_ACTION_TASK.
         */
        public static final int TYPE_RESOURCE_TASK =1;
        public static final int TYPE_ACTION_TASK =2;
        public static final int TYPE_OTHER_TASK =3;
        public String getHourFlag() {
            return hourFlag;
        }

        public void setHourFlag(String hourFlag) {
            this.hourFlag = hourFlag;
        }

        public boolean isVisi() {
            return visi;
        }

        public void setVisi(boolean visi) {
            this.visi = visi;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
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

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        /**
         * A missing or textual null amount reads as zero: null gives "0", "null" gives "0", and
         * because contains is used, any value holding that substring, such as "nullnull", also
         * gives "0"; "15" comes back unchanged. The field is not modified, so toString still shows
         * the raw value.
         */
        public String getCoins() {
            if(coins==null || coins.contains("null")){
                return "0";
            }else {
                return coins;
            }

        }

        public void setCoins(String coins) {
            this.coins = coins;
        }

        /**
         * Applies the same null-to-"0" rule as getCoins to the getCoins field: null or any text
         * containing "null" returns "0", and anything else, such as "3", is returned as stored.
         */
        public String getGetCoins() {
            if(getCoins==null || getCoins.contains("null")){
                return "0";
            }else {
                return getCoins;
            }
        }

        public void setGetCoins(String getCoins) {
            this.getCoins = getCoins;
        }

        public String getIsScore() {
            return isScore;
        }

        public void setIsScore(String isScore) {
            this.isScore = isScore;
        }

        public String getRsc_type_id() {
            return rsc_type_id;
        }

        public void setRsc_type_id(String rsc_type_id) {
            this.rsc_type_id = rsc_type_id;
        }

        public String getAttrType() {
            return attrType;
        }

        public void setAttrType(String attrType) {
            this.attrType = attrType;
        }

        public String getIsRecord() {
            return isRecord;
        }

        public void setIsRecord(String isRecord) {
            this.isRecord = isRecord;
        }

        public String getLinkPath() {
            return linkPath;
        }

        public void setLinkPath(String linkPath) {
            this.linkPath = linkPath;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getFileTypeName() {
            return fileTypeName;
        }

        public void setFileTypeName(String fileTypeName) {
            this.fileTypeName = fileTypeName;
        }

        public String getDailyTaskID() {
            return dailyTaskID;
        }

        public void setDailyTaskID(String dailyTaskID) {
            this.dailyTaskID = dailyTaskID;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        /**
         * Converts stored HTML line breaks to newlines: "Step 1<br/>Step 2" comes back as "Step
         * 1\nStep 2". Only the exact "<br/>" form is replaced, so "<br>" or "<br />" pass through
         * unchanged.
         */
        public String getInstructions() {
            // A null value is replaced by "" in the field itself, so after the first call the
            // object no longer holds null here and toString prints '' instead of null.
            if (instructions == null) {
                instructions = "";
            }
            // replace returns a new string, so the stored text keeps its <br/> markers and each
            // call converts it again.
            return instructions.replace("<br/>","\n");

        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getClassNames() {
            return classNames;
        }

        public void setClassNames(String classNames) {
            this.classNames = classNames;
        }

        public String getDetailID() {
            return detailID;
        }

        public void setDetailID(String detailID) {
            this.detailID = detailID;
        }

        public String getTaskTypeName() {
            return taskTypeName;
        }

        public void setTaskTypeName(String taskTypeName) {
            this.taskTypeName = taskTypeName;
        }

        public String getTaskTypeID() {
            return taskTypeID;
        }

        public void setTaskTypeID(String taskTypeID) {
            this.taskTypeID = taskTypeID;
        }

        public String getModelFlag() {
            return modelFlag;
        }

        public void setModelFlag(String modelFlag) {
            this.modelFlag = modelFlag;
        }

        public String getDetailType() {
            return detailType;
        }

        public void setDetailType(String detailType) {
            this.detailType = detailType;
        }

        public String getOperatType() {
            return operatType;
        }

        public void setOperatType(String operatType) {
            this.operatType = operatType;
        }

        public String getActTypeName() {
            return actTypeName;
        }

        public void setActTypeName(String actTypeName) {
            this.actTypeName = actTypeName;
        }

        public String getLimitMinute() {
            return limitMinute;
        }

        public void setLimitMinute(String limitMinute) {
            this.limitMinute = limitMinute;
        }

        public String getCurStatus() {
            return curStatus;
        }

        public void setCurStatus(String curStatus) {
            this.curStatus = curStatus;
        }

        public String getIsStuScanTask() {
            return isStuScanTask;
        }

        public void setIsStuScanTask(String isStuScanTask) {
            this.isStuScanTask = isStuScanTask;
        }

        public String getIboxTaskName() {
            return iboxTaskName;
        }

        public void setIboxTaskName(String iboxTaskName) {
            this.iboxTaskName = iboxTaskName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public String getJoinNum() {
            return joinNum;
        }

        public void setJoinNum(String joinNum) {
            this.joinNum = joinNum;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getRsc_swf_pathNew() {
            return rsc_swf_pathNew;
        }

        public void setRsc_swf_pathNew(String rsc_swf_pathNew) {
            this.rsc_swf_pathNew = rsc_swf_pathNew;
        }

        public String getSubmitContent() {
            return submitContent;
        }

        public void setSubmitContent(String submitContent) {
            this.submitContent = submitContent;
        }

        /**
         * Reads the type field, which is declared at the bottom of the class; Java lets methods
         * refer to an instance field declared after them.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Builds a debug string from a subset of fields: accessory, linkPath, code, hourFlag,
         * isRead and several others are left out. coins, getCoins and instructions are printed raw
         * rather than through their normalising getters, so a null coins field shows as null here
         * while getCoins returns "0".
         */
        @Override
        public String toString() {
            return "TaskListEntity{" +
                    "limitMinute='" + limitMinute + '\'' +
                    ", suffix='" + suffix + '\'' +
                    ", typeName='" + typeName + '\'' +
                    ", rsc_swf_pathNew='" + rsc_swf_pathNew + '\'' +
                    ", detailID='" + detailID + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", theme='" + theme + '\'' +
                    ", instructions='" + instructions + '\'' +
                    ", courseID='" + courseID + '\'' +
                    ", type='" + type + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", dailyTaskID='" + dailyTaskID + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", taskTypeID='" + taskTypeID + '\'' +
                    ", size='" + size + '\'' +
                    ", actTypeName='" + actTypeName + '\'' +
                    ", curStatus='" + curStatus + '\'' +
                    ", classNames='" + classNames + '\'' +
                    ", coins='" + coins + '\'' +
                    ", getCoins='" + getCoins + '\'' +
                    ", rsc_type_id='" + rsc_type_id + '\'' +
                    ", visi=" + visi +
                    ", isScore='" + isScore + '\'' +
                    ", isRecord='" + isRecord + '\'' +
                    ", fileTypeName='" + fileTypeName + '\'' +
                    ", teacherName='" + teacherName + '\'' +
                    ", modelFlag='" + modelFlag + '\'' +
                    '}';
        }
        /**
         * type is an ordinary instance field despite sitting after toString; its position does not
         * change its default of null or its use above.
         */
        private String type;
    }
}
