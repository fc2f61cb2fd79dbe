/*
 * Holds the fields shared by task records: IDs, dates, a time limit, type values, an attached
 * file's path, size and suffix, and display text. It is abstract but declares no abstract methods,
 * so only subclasses are instantiated, and they inherit every field and accessor unchanged. All
 * stored values are Strings, and getInstructions is the only accessor that does any work on read.
 */
package com.obdera.yuanjian.prepare.entity.gson;

public abstract class GsonTaskCommonBean implements java.io.Serializable {

    private String courseID;
    private String dailyTaskID;
    private String limitMinute;
    private String startDate;
    private String taskTypeID;
    // 任务类型
    public static final int TYPE_ACTION_TASK = 0;//行为主任务
    /**
     * The constants are ints while type and taskTypeID are Strings, so a comparison against 0, 1
     * or 2 needs a parse first; nothing in this class links the constants to either field.
     */
    public static final int TYPE_RESOURCE_TASK = 1;//资源主任务
    public static final int TYPE_OTHER_TASK = 2;//非主任务类型

    private String type;
    private String detailID;
    private String endDate;

    // 文档/资源包附件的path
    private String filePath; // 下载URL
    private String size; // 大小
    private String suffix; // 文件后缀

    private String theme;// 主题
    private String instructions; //说明
    private String typeName; //预习类型

    public String getCourseID() {
        return courseID;
    }

    public String getDailyTaskID() {
        return dailyTaskID;
    }

    public String getDetailID() {
        return detailID;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getInstructions() {
        // A null value becomes an empty string and is written back to the field, so after the
        // first read the stored value is "" rather than null.
        if (instructions == null) {
            instructions = "";
        }
        // The replacement is returned but not stored, and only the exact form <br/> is matched:
        // "a<br/>b" reads as "a", a newline, then "b", while <br>, <br /> or <BR/> stay as they
        // are.
        return instructions.replace("<br/>","\n");
    }

    public String getLimitMinute() {
        return limitMinute;
    }

    public String getSize() {
        return size;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getTaskTypeID() {
        return taskTypeID;
    }

    public String getTheme() {
        return theme;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setDailyTaskID(String dailyTaskID) {
        this.dailyTaskID = dailyTaskID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTaskTypeID(String taskTypeID) {
        this.taskTypeID = taskTypeID;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
