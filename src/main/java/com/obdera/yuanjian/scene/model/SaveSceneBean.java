/*
 * Carries the fields of a teaching scene to be saved: several id strings, question ids and items,
 * name, time, description, answer display, type and activity type, plus a numeric current time.
 * Each field except isPublic is private with a getter and a setter. isPublic is public, has a
 * setter and has no getter. Only the description getter does more than return its field.
 */
package com.obdera.yuanjian.scene.model;

import java.util.List;

public class SaveSceneBean {
	/**
	 * Read directly as a public field; setIsPublic writes the same field.
	 */
	public int isPublic;

	private String classIDs, courseID, cwID, questionIDs, scenTeacheDesc,
			sceneTeachID, sceneTeachName, sceneTeachTime, showAnswer, type,
			actTypeID,

			chapterID, pointID;

	private long currentTime;

	private List<QuestionItem> sceneQuestions;

	public String getActTypeID() {
		return actTypeID;
	}

	public String getChapterID() {
		return chapterID;
	}

	public String getClassIDs() {
		return classIDs;
	}

	public String getCourseID() {
		return courseID;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public String getCwID() {
		return cwID;
	}

	public String getPointID() {
		return pointID;
	}

	public String getQuestionIDs() {
		return questionIDs;
	}

	public String getScenTeacheDesc() {
		// A null description is replaced by "" and stored back, so later reads and toString also
		// see "".
		if (null == scenTeacheDesc) {
			scenTeacheDesc = "";
		}
		// Each "<br/>" becomes a newline, e.g. "Step 1<br/>Step 2" reads as two lines, while the
		// stored text keeps its tags.
		return scenTeacheDesc.replace("<br/>", "\n");
	}

	public List<QuestionItem> getSceneQuestions() {
		return sceneQuestions;
	}

	public String getSceneTeachID() {
		return sceneTeachID;
	}

	public String getSceneTeachName() {
		return sceneTeachName;
	}

	public String getSceneTeachTime() {
		return sceneTeachTime;
	}

	public String getShowAnswer() {
		return showAnswer;
	}

	public String getType() {
		return type;
	}

	public void setActTypeID(String actTypeID) {
		this.actTypeID = actTypeID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public void setClassIDs(String classIDs) {
		this.classIDs = classIDs;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public void setCwID(String cwID) {
		this.cwID = cwID;
	}

	public void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}

	public void setPointID(String pointID) {
		this.pointID = pointID;
	}

	public void setQuestionIDs(String questionIDs) {
		this.questionIDs = questionIDs;
	}

	public void setScenTeacheDesc(String scenTeacheDesc) {
		this.scenTeacheDesc = scenTeacheDesc;
	}

	public void setSceneQuestions(List<QuestionItem> sceneQuestions) {
		this.sceneQuestions = sceneQuestions;
	}

	public void setSceneTeachID(String sceneTeachID) {
		this.sceneTeachID = sceneTeachID;
	}

	public void setSceneTeachName(String sceneTeachName) {
		this.sceneTeachName = sceneTeachName;
	}

	public void setSceneTeachTime(String sceneTeachTime) {
		this.sceneTeachTime = sceneTeachTime;
	}

	public void setShowAnswer(String showAnswer) {
		this.showAnswer = showAnswer;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Prints the raw description field, so any "<br/>" tags appear as stored.
		return "SaveSceneBean{" + "classIDs='" + classIDs + '\''
				+ ", courseID='" + courseID + '\'' + ", cwID='" + cwID + '\''
				+ ", questionIDs='" + questionIDs + '\''
				+ ", scenTeacheDesc='" + scenTeacheDesc + '\''
				+ ", sceneTeachID='" + sceneTeachID + '\''
				+ ", currentTime=" + currentTime + ", sceneTeachName='"
				+ sceneTeachName + '\'' + ", sceneTeachTime='" + sceneTeachTime
				+ '\'' + ", showAnswer='" + showAnswer + '\'' + ", type='"
				+ type + '\'' + ", actTypeID='" + actTypeID + '\'' +

				", chapterID='" + chapterID + '\'' +

				", pointID='" + pointID + '\'' +

				", isPublic=" + isPublic + ", sceneQuestions=" + sceneQuestions
				+ '}';

	}

	public SaveSceneBean() {
		super();
	}
}
