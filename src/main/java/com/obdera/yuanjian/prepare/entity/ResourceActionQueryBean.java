/*
 * Carries the filter criteria for a resource or task query: source list (fromFlag), bank kind
 * (bankType), course, chapter, point, category, type, uploader and free-text search. fromFlag
 * takes one of the FROM_FLAG_* codes and bankType one of the BANK_TYPE_* codes, and the code does
 * not check either. The two-argument constructor fixes those two codes and leaves the rest null
 * for the setters to fill. diyClone copies a query into a new instance, so the copy can be varied
 * without changing the original.
 */
package com.obdera.yuanjian.prepare.entity;

import java.io.Serializable;

public class ResourceActionQueryBean implements Serializable {
	/**
	 * 来源为直播学员管理
	 */
	public static final String FROM_FLAG_CHINAACC = "1";
	/**
	 * 来源为我的资源
	 */
	public static final String FROM_FLAG_MY = "2";
	/**
	 * 来源为我的收藏
	 */
	public static final String FROM_FLAG_MY_COLLECT = "3";
	/**
	 * 来源为自建校
	 */
	public static final String FROM_FLAG_SELF_SCHOOL = "4";
	/**
	 * 为上传资源
	 */
	public static final String  BANK_TYPE_RESOURCE = "1";
	/**
	 *为发布任务
	 */
	public static final String BANK_TYPE_ACTION = "2";
	private String courseId;
	private String fromFlag; // fromFlag 1 - 直播学员管理 ,2 - 我的资源,3 - 我的收藏，4-自建校.
	private String chapterId;
	private String pointId;
	/**
	 * categoryId and typeId are declared together, but each has its own accessors.
	 */
	private String  categoryId, typeId;
	private String uploader;
	private String bankType;

	/**
	 * Leaves every field null.
	 */
	public ResourceActionQueryBean() {

	}
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    /**
     * 手动克隆对象
     * @return
     */
    public ResourceActionQueryBean diyClone() {
        // Copies all nine fields through the setters. Any new field must be added here and in
        // toString, or copies will drop it. Strings are immutable, so the copy and the original
        // can share them.
        ResourceActionQueryBean resourceActionQueryBean = new ResourceActionQueryBean();
        resourceActionQueryBean.setCourseId(this.courseId);
        resourceActionQueryBean.setFromFlag(this.fromFlag);
        resourceActionQueryBean.setChapterId(this.chapterId);
        resourceActionQueryBean.setPointId(this.pointId);
        resourceActionQueryBean.setCategoryId(this.categoryId);
        resourceActionQueryBean.setTypeId(this.typeId);
        resourceActionQueryBean.setBankType(this.bankType);
        resourceActionQueryBean.setUploader(this.uploader);
        // searchContent is declared further down, after toString.
        resourceActionQueryBean.setSearchContent(this.searchContent);
        return resourceActionQueryBean;
    }
	
	public String getBankType() {
		return bankType;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getFromFlag() {
		return fromFlag;
	}

	public String getPointId() {
		return pointId;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getUploader() {
		return uploader;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setFromFlag(String fromFlag) {
		this.fromFlag = fromFlag;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setUploader(String uploader) {
		this.uploader = uploader;
	}
    
    @Override
    public String toString() {
        // Lists all nine fields; null ones print as null.
        return "ResourceActionQueryBean{" +
                "courseId='" + courseId + '\'' +
                ", fromFlag='" + fromFlag + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", pointId='" + pointId + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", typeId='" + typeId + '\'' +
                ", bankType='" + bankType + '\'' +
                ", uploader='" + uploader + '\'' +
                ", searchContent='" + searchContent + '\'' +
                '}';
    }
    private String searchContent;

	/**
	 * Sets only the source and bank codes; every other field starts null. For example,
	 * (FROM_FLAG_MY, BANK_TYPE_RESOURCE) stores "2" and "1".
	 */
	public ResourceActionQueryBean(String fromFlag, String bankType) {
		this.fromFlag = fromFlag;
		this.bankType = bankType;
	}


}
