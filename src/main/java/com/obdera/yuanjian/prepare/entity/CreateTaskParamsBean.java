/*
 * Serializable bundle of the values gathered to create a prep task: the task title, the teaching
 * class list, course and courseware ids, detail and type ids, and information about the resource
 * file. The constructor and setDetailType keep taskTypeID equal to detailType, whereas
 * setTaskTypeID changes taskTypeID alone, so the last of these calls decides whether the two
 * fields match. The four string constants are the codes detailType may hold.
 */
package com.obdera.yuanjian.prepare.entity;

import com.obdera.yuanjian.prepare.entity.gson.GsonCourse.CourseListEntity.ClassListEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 创建备课所需的数据
 */
public class CreateTaskParamsBean implements Serializable {


    private String taskName;// 备课标题
    /**
     * Stored by reference, so changes the caller makes to this list are seen through the bean.
     */
    private ArrayList<ClassListEntity> courseClassList;// 教学班列表
    private String courseID; // 备课类目id
    private String cwareID;// 课件ID
    /**
     * A second courseware id, kept separate from cwareID.
     */
    private String cwareID2;// 拖拽目标课件ID
    private String detailID; // 备课类目明细id
    /**
     * Written together with taskTypeID by the constructor and by setDetailType.
     */
    private String detailType;//  任务类型id
    private String typeID; // 上课类型
    private String typeName;
    private String suffix;// 资源后缀名
    private String taskTypeID;// 备课类型id
    private String taskTypeName;// 备课类型名称
    private String linkPath; // 链接地址
    private String filePath;// 资源文件路径
    private String rsc_swf_pathNew;
    private String rsc_type_id;// 课件类型
    private String fileTypeName;// 文件类型
    private String hourFlag;

    /**
     * The codes are Strings, so they must be compared with equals against detailType rather than
     * with ==.
     */
    public static final String DETAIL_TYPE_ACTION_TASK = "2";// 互动备课任务     --2
    public static final String DETAIL_TYPE_RESOURCE_TASK = "1";// 资源备课任务  --1
    public static final String DETAIL_TYPE_OTHER_TASK = "3";// 其他任务  --3
    public static final String DETAIL_TYPE_IBOX_TASK = "4";// 资料备课  --4


    public ArrayList<ClassListEntity> getCourseClassList() {
        return courseClassList;
    }

    public void setCourseClassList(ArrayList<ClassListEntity> courseClassList) {
        this.courseClassList = courseClassList;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getCwareID2() {
        return cwareID2;
    }

    public void setCwareID2(String cwareID2) {
        this.cwareID2 = cwareID2;
    }

    public String getDetailID() {
        return detailID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }

    public String getDetailType() {
        return detailType;
    }

    /**
     * Also overwrites taskTypeID. Example: setTaskTypeID("5") followed by setDetailType("2")
     * leaves both fields at "2", while the reverse order leaves detailType "2" and taskTypeID "5".
     */
    public void setDetailType(String detailType) {
        this.detailType = detailType;
        taskTypeID = detailType;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }


    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskTypeID() {
        return taskTypeID;
    }

    public void setTaskTypeID(String taskTypeID) {
        this.taskTypeID = taskTypeID;
    }

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public String getRsc_type_id() {
        return rsc_type_id;
    }

    public void setRsc_type_id(String rsc_type_id) {
        this.rsc_type_id = rsc_type_id;
    }


    /**
     * Prints taskName under the label theme and leaves out the file, link, suffix, type-name and
     * flag fields.
     */
    @Override
    public String toString() {
        return "CreateTaskParamsBean{" +
                "theme='" + taskName + '\'' +
                ", courseID='" + courseID + '\'' +
                ", courseClassList=" + courseClassList +
                ", cwareID='" + cwareID + '\'' +
                ", detailID='" + detailID + '\'' +
                ", detailType='" + detailType + '\'' +
                ", taskTypeID='" + taskTypeID + '\'' +
                ", typeID='" + typeID + '\'' +
                '}';
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRsc_swf_pathNew() {
        return rsc_swf_pathNew;
    }

    public void setRsc_swf_pathNew(String rsc_swf_pathNew) {
        this.rsc_swf_pathNew = rsc_swf_pathNew;
    }

    public String getFileTypeName() {
        return fileTypeName;
    }

    public void setFileTypeName(String fileTypeName) {
        this.fileTypeName = fileTypeName;
    }

    public String getHourFlag() {
        return hourFlag;
    }

    public void setHourFlag(String hourFlag) {
        this.hourFlag = hourFlag;
    }

    /**
     * The parameter order is theme, courseID, detailID, typeID, detailType, so typeID comes before
     * detailType; theme is stored as taskName, and taskTypeID is set to the same value as
     * detailType.
     */
    public CreateTaskParamsBean(String theme, String courseID, String detailID, String typeID,
                                String detailType) {
        this.taskName = theme;
        this.courseID = courseID;
        this.detailID = detailID;
        this.detailType = detailType;
        this.typeID = typeID;

        this.taskTypeID = detailType;
    }

    /**
     * Leaves every field null, so detailType and taskTypeID start out matching.
     */
    public CreateTaskParamsBean() {
    }
}
