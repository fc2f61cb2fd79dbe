/*
 * Serializable row model used by FaqListAdapter for one question in a list. The adapter reads
 * name, createTime, title, questionID, faqFlag, boardName, pointName and pointNum for text. It
 * reads isAnswer and isCollect for icons, and content, images and armPath for rich content. It
 * sends faqID and topicID with collect requests. Every accessor passes its value straight through.
 */
package com.obdera.yuanjian.faq.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能: 答疑模块中的题目信息类型
 */
public class FaqTeaObj implements Serializable {

	/**
	 * The adapter hides the audio row when this is blank or the literal text "null".
	 */
	private String armPath;
	private int boardID;
	private String boardName;
	private int categoryID;
	private String categoryName;
	private String content;
	private String imagePath;
	/**
	 * Held by reference, and the adapter passes this same list to the image grid and to the
	 * preview. It is null until set, and the adapter treats null or empty as no images.
	 */
	private List<String> images;
	/**
	 * The adapter shows this string minus its last three characters, so it must be non-null and at
	 * least three characters long.
	 */
	private String createTime;
	private String fullname;
	/**
	 * The adapter shows the normal collect icon for 0 and the selected icon for any other value,
	 * and requests 1 or 2 to flip it.
	 */
	private int isCollect;
	/**
	 * The adapter shows its answered marker only when this is 0.
	 */
	private int isAnswer;
	/**
	 * A non-empty questionID together with faqFlag 0 makes the adapter label the row as a test
	 * question.
	 */
	private String questionID;
	private int faqFlag;
	private int chapterNum;
	private int topicID;
	private String username;
	private int userID;
	private String title;
	private int classID;
	private String className;
	/**
	 * Upper-case field name; setListID assigns it unqualified because the parameter listID differs
	 * only in case.
	 */
	private int ListID;
	/**
	 * Shown only alongside pointName in the adapter's knowledge-point line, for example pointName
	 * "A" with pointNum 5 gives "知识点：A | 提问总量：5".
	 */
	private int pointNum;
	private String chapterName;
	private int pointID;
	private String pointName;
	/**
	 * Sent with topicID to onCollectChanged when the collect icon is tapped.
	 */
	private int faqID;

	public String getArmPath() {
		return armPath;
	}

	public int getBoardID() {
		return boardID;
	}

	public String getBoardName() {
		return boardName;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public int getChapterNum() {
		return chapterNum;
	}

	public int getClassID() {
		return classID;
	}

	public String getClassName() {
		return className;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getFaqFlag() {
		return faqFlag;
	}

	public int getFaqID() {
		return faqID;
	}

	public String getFullname() {
		return fullname;
	}

	public String getImagePath() {
		return imagePath;
	}

	public List<String> getImages() {
		return images;
	}

	public int getIsAnswer() {
		return isAnswer;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public int getListID() {
		return ListID;
	}

	public int getPointID() {
		return pointID;
	}

	public String getPointName() {
		return pointName;
	}

	public int getPointNum() {
		return pointNum;
	}

	public String getQuestionID() {
		return questionID;
	}

	public String getTitle() {
		return title;
	}

	public int getTopicID() {
		return topicID;
	}

	public int getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public void setArmPath(String armPath) {
		this.armPath = armPath;
	}

	public void setBoardID(int boardID) {
		this.boardID = boardID;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setChapterNum(int chapterNum) {
		this.chapterNum = chapterNum;
	}

	public void setClassID(int classID) {
		this.classID = classID;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFaqFlag(int faqFlag) {
		this.faqFlag = faqFlag;
	}

	public void setFaqID(int faqID) {
		this.faqID = faqID;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setIsAnswer(int isAnswer) {
		this.isAnswer = isAnswer;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	/**
	 * Without this., the assignment targets the field ListID because Java names are case-sensitive
	 * and do not clash with the parameter.
	 */
	public void setListID(int listID) {
		ListID = listID;
	}

	public void setPointID(int pointID) {
		this.pointID = pointID;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public void setPointNum(int pointNum) {
		this.pointNum = pointNum;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopicID(int topicID) {
		this.topicID = topicID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
