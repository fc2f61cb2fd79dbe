/*
 * Serializable bean for one question with all its display, id, audio, answer and state fields,
 * plus a nested Answer. It is a plain holder: each getter returns its field and each setter stores
 * its argument unchecked. toString prints every instance field for logging. Many flags are Strings
 * while a few are ints, so callers must compare each one in its own type.
 */
package com.obdera.yuanjian.faq.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能: 答疑题目类型
 */
public class FaqQuestion implements Serializable {
	/**
	 * Fixed serialization version; changing it breaks reading previously serialized FaqQuestion
	 * objects.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * Exposed through getImages and setImages rather than accessors named after the field; it is
	 * null until set.
	 */
	private List<String> imags;
	private String title;
	private String time;
	/**
	 * level, hasAnswer and updateStatus are ints and default to 0, while the yes-or-no style
	 * fields isSubmit, isTopic and isRead are Strings and default to null.
	 */
	private int level;
	/**
	 * Nested answer object, serialized with this question because Answer is Serializable; it is
	 * null until setAnswer is called.
	 */
	private Answer answer;
	private String content;
	private String imagePath;
	private String armPath;
	private String courseID;
	private String majorID;
	private String parentID;
	private String categoryID;
	private int hasAnswer;
	private int updateStatus;
	private String teacher;
	private String time_yuyin;
	private String uid;
	private String userName;
	private String isSubmit;
	private String essential;
	/**
	 * Starts as false explicitly and is read through isDelete.
	 */
	private boolean delete = false;
	private String qNo;
	private String cNo;
	private String qNoName;
	private String cNoName;
	private String isTopic;
	private String topicId;
	private String faqType;
	private String floorNumber;
	private String source;
	private String boardName;
	/**
	 * Accessors keep the same spelling: getSubjetID and setSubjetID.
	 */
	private String subjetID;

	/**
	 * 题库模块
	 */
	private String questionID;

	/**
	 * A second integer id separate from id; toString prints it first, and it has its own get_id
	 * and set_id.
	 */
	private int _id;
	/**
	 * 老师回答的该答疑问题的图标
	 */
	private String iconUrl;
	/**
	 * 该答疑问题是否被查看
	 */
	private String isRead;

	/**
	 * String fields are wrapped in single quotes and a null one prints as 'null'. ints and the
	 * boolean print bare. imags prints through the List's toString. answer prints through Answer's
	 * inherited Object toString, which gives a class name and hash rather than its fields.
	 */
	@Override
	public String toString() {
		return "FaqQuestion{" +
				"_id=" + _id +
				", id=" + id +
				", imags=" + imags +
				", title='" + title + '\'' +
				", time='" + time + '\'' +
				", level=" + level +
				", answer=" + answer +
				", content='" + content + '\'' +
				", imagePath='" + imagePath + '\'' +
				", armPath='" + armPath + '\'' +
				", courseID='" + courseID + '\'' +
				", majorID='" + majorID + '\'' +
				", parentID='" + parentID + '\'' +
				", categoryID='" + categoryID + '\'' +
				", hasAnswer=" + hasAnswer +
				", updateStatus=" + updateStatus +
				", teacher='" + teacher + '\'' +
				", time_yuyin='" + time_yuyin + '\'' +
				", uid='" + uid + '\'' +
				", userName='" + userName + '\'' +
				", isSubmit='" + isSubmit + '\'' +
				", essential='" + essential + '\'' +
				", delete=" + delete +
				", qNo='" + qNo + '\'' +
				", cNo='" + cNo + '\'' +
				", qNoName='" + qNoName + '\'' +
				", cNoName='" + cNoName + '\'' +
				", isTopic='" + isTopic + '\'' +
				", topicId='" + topicId + '\'' +
				", faqType='" + faqType + '\'' +
				", floorNumber='" + floorNumber + '\'' +
				", source='" + source + '\'' +
				", boardName='" + boardName + '\'' +
				", subjetID='" + subjetID + '\'' +
				", questionID='" + questionID + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", isRead='" + isRead + '\'' +
				'}';
	}

	public Answer getAnswer() {
		return answer;
	}

	public String getArmPath() {
		return armPath;
	}

	public String getBoardName() {
		return boardName;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public String getContent() {
		return content;
	}

	public String getCourseID() {
		return courseID;
	}

	public String getEssential() {
		return essential;
	}

	public String getFaqType() {
		return faqType;
	}

	public String getFloorNumber() {
		return floorNumber;
	}

	public int getHasAnswer() {
		return hasAnswer;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getId() {
		return id;
	}

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * Returns the imags list itself, so changes made through it change this object.
	 */
	public List<String> getImages() {
		return imags;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getIsSubmit() {
		return isSubmit;
	}

	public String getIsTopic() {
		return isTopic;
	}

	public int getLevel() {
		return level;
	}

	public String getMajorID() {
		return majorID;
	}

	public String getParentID() {
		return parentID;
	}

	public String getQuestionID() {
		return questionID;
	}

	public String getSource() {
		return source;
	}

	public String getSubjetID() {
		return subjetID;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getTime() {
		return time;
	}

	public String getTime_yuyin() {
		return time_yuyin;
	}

	public String getTitle() {
		return title;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getUid() {
		return uid;
	}

	public int getUpdateStatus() {
		return updateStatus;
	}

	public String getUserName() {
		return userName;
	}

	public int get_id() {
		return _id;
	}

	public String getcNo() {
		return cNo;
	}

	public String getcNoName() {
		return cNoName;
	}

	/**
	 * Lower-case q after get, matching the field name qNo; the cNo, qNoName and cNoName accessors
	 * follow the same form.
	 */
	public String getqNo() {
		return qNo;
	}

	public String getqNoName() {
		return qNoName;
	}

	/**
	 * Boolean accessor with the is-prefix; setDelete is its pair.
	 */
	public boolean isDelete() {
		return delete;
	}

	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	public void setArmPath(String armPath) {
		this.armPath = armPath;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public void setEssential(String essential) {
		this.essential = essential;
	}

	public void setFaqType(String faqType) {
		this.faqType = faqType;
	}

	public void setFloorNumber(String floorNumber) {
		this.floorNumber = floorNumber;
	}

	public void setHasAnswer(int hasAnswer) {
		this.hasAnswer = hasAnswer;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Stores the caller's list by reference into imags.
	 */
	public void setImages(List<String> imags) {
		this.imags = imags;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setIsSubmit(String isSubmit) {
		this.isSubmit = isSubmit;
	}

	public void setIsTopic(String isTopic) {
		this.isTopic = isTopic;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMajorID(String majorID) {
		this.majorID = majorID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSubjetID(String subjetID) {
		this.subjetID = subjetID;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTime_yuyin(String time_yuyin) {
		this.time_yuyin = time_yuyin;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUpdateStatus(int updateStatus) {
		this.updateStatus = updateStatus;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public void setcNo(String cNo) {
		this.cNo = cNo;
	}

	public void setcNoName(String cNoName) {
		this.cNoName = cNoName;
	}

	public void setqNo(String qNo) {
		this.qNo = qNo;
	}

	public void setqNoName(String qNoName) {
		this.qNoName = qNoName;
	}

	/**
	 * Static accessor that returns the serialization constant above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
