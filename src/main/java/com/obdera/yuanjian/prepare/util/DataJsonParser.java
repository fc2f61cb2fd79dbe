/*
 * Turns JSON objects from the network into lists of lesson, chapter/knowledge-point and
 * question-type models. Each static method reads one named array and builds one model per element.
 * It uses optString/optInt, so a missing key becomes an empty string or 0. Chapter and
 * question-type lists start with an extra "全部" entry whose id is empty. A JSONException is printed
 * rather than thrown, and the method returns whatever it had added before the error.
 */
package com.obdera.yuanjian.prepare.util;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.scene.model.Chapter;
import com.obdera.yuanjian.scene.model.PointData;
import com.obdera.yuanjian.scene.model.QuestionTypeItem;
import com.obdera.yuanjian.prepare.entity.Lesson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程数据json 解析
 */
public class DataJsonParser {
	/**
	 * 解析从网络获取的课程列表
	 * 
	 * @param object
	 * @return
	 */
	public static List<Lesson> parseLessons(JSONObject object) {
		// Stays empty when "LessonList" is absent, because optJSONArray returns null instead of
		// throwing.
		List<Lesson> lessons = new ArrayList<Lesson>();
		try {
			JSONArray jsonArray = object.optJSONArray("LessonList");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0, size = jsonArray.length(); i < size; i++) {
					Lesson lesson = new Lesson();
					// getJSONObject throws if an element is not an object; the catch below then
					// keeps the lessons already added.
					JSONObject json = jsonArray.getJSONObject(i);
					lesson.setLessonID(json.optString("LessonID"));
					lesson.setLessonIndex(json.optString("LessonIndex"));
					lesson.setLessonNum(json.optString("LessonNum"));
					lesson.setLessonTitle(json.optString("LessonTitle"));
					// The server key "roomName" is stored as the class name.
					lesson.setClassName(json.optString("roomName"));
					lesson.setIsNowWeek(json.optString("isNowWeek"));
					lesson.setIsPrepare(json.optString("isPrepare"));

					lesson.setStepsNum(json.optString("stepsNum"));
					lesson.setWeek(json.optString("week"));
					lesson.setDate(json.optString("date"));
					lesson.setIsOver(json.optString("isOver"));
					lesson.setPrepareID(json.optString("prepareID"));
					lesson.setStartTime(json.optString("startTime"));
					
					lessons.add(lesson);
				}
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return lessons;

	}

	/**
	 * 
	 * 解析从网络获取的章节及知识点数据
	 * 
	 * @param object
	 * @return
	 */
	public static List<Chapter> parseChapters(JSONObject object) {
		List<Chapter> chapters = new ArrayList<Chapter>();
		try {
			// getJSONArray throws when "chapterData" is missing, so the method returns an empty
			// list rather than one holding only the "全部" entry.
			JSONArray jsonArray = object.getJSONArray("chapterData");
			if (jsonArray != null&& jsonArray.length() > 0) {
				// The leading "全部" chapter has an empty id and is added only when at least one
				// real chapter element exists.
				Chapter chapterall = new Chapter();
				chapterall.setChapterName("全部");
				chapterall.setChapterId("");
				chapters.add(chapterall);
				PointData pointall;
				for (int i = 0, size = jsonArray.length(); i < size; i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					Chapter chapter = new Chapter();
					chapter.setChapterId(json.optString("chapterID"));
					chapter.setChapterName(json.optString("chapterName"));
				
					// A chapter is added only when this check passes; a chapter with no
					// "pointData" key yields an empty string here. An empty array still passes as
					// the text "[]" and gives a chapter with an empty point list.
					if (StringUtil.isNotEmptyOrNull(json.optString("pointData"))) {
						// Throws if "pointData" holds a non-array value, which ends the whole
						// parse and keeps only the chapters added before it.
						JSONArray jsonpointarr = json.getJSONArray("pointData");
						PointData point;
						List<PointData> pointdatas = new ArrayList<PointData>();
						if (jsonpointarr != null&& jsonpointarr.length() > 0) {
							pointall = new PointData();
							pointall.setPointName("全部");
							pointall.setPointId("");
							pointdatas.add(pointall);
							for (int j = 0, len = jsonpointarr.length(); j < len; j++) {
								JSONObject jsonpoint = jsonpointarr.getJSONObject(j);
								point = new PointData();
								point.setPointId(jsonpoint.optString("pointID"));
								point.setPointName(jsonpoint.optString("pointName"));
								// optInt gives 0 for a missing count, while quesTotal is kept as a
								// string.
								point.setArrangedCount(jsonpoint.optInt("arrangedCount"));
								point.setNoArrangedCount(jsonpoint.optInt("noArrangedCount"));
								point.setQuesTotal(jsonpoint.optString("quesTotal"));
								pointdatas.add(point);
							}
						}
						chapter.setPointDatas(pointdatas);
						chapters.add(chapter);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return chapters;
	}
/**
 * 
 * 解析从网络获取的题型数据
 * @param object
 * @return
 */
	public static List<QuestionTypeItem>  parseQuestionTypes(JSONObject object){
		List<QuestionTypeItem>  questionTypeItems=new ArrayList<QuestionTypeItem>();
		//获取所有题型
		try {
			// As with chapters, a missing "quesTypeData" key throws and returns an empty list,
			// with no "全部" entry.
			JSONArray quesarrays = object.getJSONArray("quesTypeData");
			if (quesarrays != null && quesarrays.length() > 0) {
				QuestionTypeItem quesall = new QuestionTypeItem();
				quesall.setTypeId("");
				quesall.setTypeName("全部");	
				questionTypeItems.add(quesall);
				for (int n = 0, Len = quesarrays.length(); n < Len; n++) {
					JSONObject jsques = quesarrays.getJSONObject(n);
					QuestionTypeItem ques = new QuestionTypeItem();
					ques.setTypeId(jsques.optString("quesTypeID"));
					ques.setTypeName(jsques.optString("quesTypeName"));
					questionTypeItems.add(ques);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return questionTypeItems;
	}
}
