/*
 * In-class test details as parsed: response code and message, identifiers of the course,
 * courseware, scene and classes, the scene's name, time and description, answer-display and type
 * values, and its questions. Everything is kept as strings except the question list.
 */
package com.obdera.yuanjian.golessons.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 随堂测详情（LessonTestLoader 解析后经 EventBus 发出）
 */
public class LessonTestScene implements Serializable {
	private String code;
	private String msg;
	private String courseID;
	private String cwID;
	private String sceneTeachID;
	private String sceneTeachName;
	private String sceneTeachTime;
	private String scenTeacheDesc;
	private String showAnswer;
	private String type;
	private String classIDs;
	/**
	 * Null when the data has none; the getter returns this list itself. Java serialization of the
	 * scene also needs every Question to be Serializable.
	 */
	private List<Question> questionList;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public void setCwID(String cwID) {
		this.cwID = cwID;
	}

	public void setSceneTeachID(String sceneTeachID) {
		this.sceneTeachID = sceneTeachID;
	}

	public String getSceneTeachName() {
		return sceneTeachName;
	}

	public void setSceneTeachName(String sceneTeachName) {
		this.sceneTeachName = sceneTeachName;
	}

	public String getSceneTeachTime() {
		return sceneTeachTime;
	}

	public void setSceneTeachTime(String sceneTeachTime) {
		this.sceneTeachTime = sceneTeachTime;
	}

	public String getScenTeacheDesc() {
		return scenTeacheDesc;
	}

	public void setScenTeacheDesc(String scenTeacheDesc) {
		this.scenTeacheDesc = scenTeacheDesc;
	}

	public void setShowAnswer(String showAnswer) {
		this.showAnswer = showAnswer;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setClassIDs(String classIDs) {
		this.classIDs = classIDs;
	}

	public List<Question> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<Question> questionList) {
		this.questionList = questionList;
	}
}
