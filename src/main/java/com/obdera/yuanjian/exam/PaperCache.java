/*
 * Turns a paper's JSON, stored in the "shiJuan" preferences under its paper ID, into a flat list
 * of per-question string maps cached in memory by paper ID. loadPaper builds that list once per
 * ID, joining each question with its show entry and its question type. findQuestion,
 * findParentType and fillParentInfo call loadPaper first and then scan the cached list, while
 * getTotalScore reads the cache only. findQuestion and findParentType catch any exception, print
 * it and return null.
 */
package com.obdera.yuanjian.exam;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.homework.entity.QuestionArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperCache {
	/**
	 * These hold the parts of whichever paper loadPaper parsed last; they are overwritten on each
	 * parse and are not keyed by paper.
	 */
	JSONObject paperJson;
	JSONObject quesTypeMap;
	JSONArray quesTypeList;
	JSONObject paperInfo;
	JSONArray questionList;
	
	JSONArray quesShowList;

	/**
	 * Maps a paper ID to its built question list; an entry is added only when the whole paper
	 * parses without error, so a failed paper is parsed again on the next call.
	 */
	private Map<String, List<Map<String, String>>> cacheByPaper;
	private List<Map<String, String>> questions;
	/**
	 * paperId
	 */
	String currentPaperId = "";

	private static PaperCache instance;

	private SharedPreferences prefs;
	private static String prefName = "shiJuan";

	/**
	 * Opens the preferences and creates both collections only on the first call, so
	 * BaseApplication.context has to be set before then.
	 */
	public static PaperCache getInstance() {
		if (instance == null) {
			instance = new PaperCache();
			instance.prefs = BaseApplication.context.getSharedPreferences(
					prefName, Context.MODE_PRIVATE);
			instance.questions = new ArrayList<Map<String, String>>();
			instance.cacheByPaper = new HashMap<String, List<Map<String, String>>>();
		}

		return instance;
	}

	public void clearPrefs() {
		prefs.edit().clear().commit();
	}

	/**
	 * Copies each question's parent type name and numeric type ID onto the matching QuestionArray,
	 * editing and returning the same map. Keys with no cached question are left as they are, and a
	 * null or empty map is returned unchanged.
	 */
	public HashMap<String, QuestionArray> fillParentInfo(
			HashMap<String, QuestionArray> questionMap, String paperID) {

		if (questionMap == null || questionMap.size() == 0) {
			return questionMap;
		}
		try {
			loadPaper(paperID);
			for (String questionID : questionMap.keySet()) {
				Map<String, String> question = this.findQuestion(paperID,
						questionID);
				if (question != null) {
					questionMap.get(questionID).setQuesTypeName(
							question.get("parent_quesTypeName"));
					// A missing or non-numeric parent_quesTypeID makes parseInt throw
					// NumberFormatException, which ends the loop, so later keys are not filled.
					questionMap.get(questionID).setQuesTypeID(
							Integer.parseInt(question.get("parent_quesTypeID")));
				}

			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return questionMap;
	}

	public void putPref(String paperId, String paperJson) {
		prefs.edit().putString(paperId, paperJson).commit();
	}
	

	public String getPref(String paperID) {
		return prefs.getString(paperID, "");
	}

	
	/**
	 * Returns the first cached question whose parent type ID equals quesTypeID; when quesTypeID is
	 * empty, it matches on the parent type name instead.
	 */
	public Map<String, String> findParentType(String paperID,
			String quesTypeID, String quesTypeName) {

		if (paperID == null) {
			return null;
		}
		try {

			loadPaper(paperID);

			List<Map<String, String>> cacheQuestions = cacheByPaper
					.get(paperID);
			for (int i = 0; i < cacheQuestions.size(); i++) {
				Map<String, String> question = cacheQuestions.get(i);
				if (!TextUtils.isEmpty(quesTypeID)) {
					if (quesTypeID.equals(question.get("parent_quesTypeID"))) {
						return question;
					}
				} else {
					if (quesTypeName.equals(question.get("parent_quesTypeName"))) {
						return question;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean enabled=false;
	
	public static String lastKey;
	public Map<String, String> findQuestion(String paperID, String questionID) {

		try {

			loadPaper(paperID);

			List<Map<String, String>> cacheQuestions = cacheByPaper
					.get(paperID);
			for (int i = 0; i < cacheQuestions.size(); i++) {
				Map<String, String> question = cacheQuestions.get(i);

				if (questionID.equals(question.get("questionID"))) {
					return question;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every question map carries the same paper totalScore, so reading the first is enough; this
	 * returns null until loadPaper has cached the paper.
	 */
	public String getTotalScore(String paperID) {
		List<Map<String, String>> paperQuestions = cacheByPaper.get(paperID);
		if (paperQuestions != null && paperQuestions.size() > 0) {
			return paperQuestions.get(0).get("totalScore");
		}
		return null;
	}

	/**
	 * Nothing is rebuilt when the paper is already cached, but currentPaperId is still set. If the
	 * stored paper is missing or lacks any expected section, the failure happens inside the try,
	 * so no list is cached.
	 */
	public void loadPaper(String pperID) {

		try {
			currentPaperId = pperID;
			List<Map<String, String>> cacheQuestions = cacheByPaper
					.get(pperID);
			String json = getPref(pperID);
			if (cacheQuestions == null) {
				questions =new ArrayList<Map<String, String>>();
				
				
				paperJson = JSON.parseObject(json);
				
				quesTypeMap = paperJson.getJSONObject("quesTypeMap");
				quesTypeList = quesTypeMap.getJSONArray("quesTypeList");
				paperInfo = paperJson.getJSONObject("paperInfo");
				questionList = paperJson.getJSONArray("questionList");
				
				quesShowList = paperJson.getJSONArray("quesShowList");
				
				JSONObject quesJson;
				
				for (int i = 0; i < questionList.size(); i++) {
					quesJson = questionList.getJSONObject(i);
					Map<String, String> questionMap=new HashMap<String, String>();
					questionMap.put("totalScore", paperInfo.getString("totalScore"));
					questionMap.put("paperName", paperInfo.getString("paperName"));
					questionMap.put("totalNum", quesTypeMap.getString("totalNum"));
					
					String questionID=quesJson.getString("questionID");
					String parentID=quesJson.getString("parentID");
					
					questionMap.put("questionID", questionID);
					questionMap.put("parentID", parentID);
					
					
					Map<String,String> quesShowListMap;
					
					// 子题按其父题查找显示信息
					if ("0".equals(parentID)) {
						quesShowListMap = findShowEntry(quesShowList, questionID);
					} else {
						quesShowListMap = findShowEntry(quesShowList, parentID);
					}
					LogUtil.log(">]toolExam  quesShowListMap="+quesShowListMap);
					// findShowEntry returns null when no entry matches, so this line throws and
					// the whole paper is left uncached.
					questionMap.put("childQuesIDs", quesShowListMap.get("childQuesIDs"));
					
					Map<String, String> parent_quesType = findQuesType(quesTypeList, quesShowListMap.get("quesTypeID"));
					LogUtil.log(">]toolExam  parent_quesType="+parent_quesType);
					questionMap.put("parent_quesTypeID", parent_quesType.get("parent_quesTypeID"));
					questionMap.put("parent_quesTypeName", parent_quesType.get("parent_quesTypeName"));
					questionMap.put("parent_quesTypeScore", parent_quesType.get("parent_quesTypeScore"));
					questionMap.put("parent_quesNum", parent_quesType.get("parent_quesNum"));
					questionMap.put("showSerialNum", parent_quesType.get("showSerialNum"));
					questionMap.put("quesTypeIndex", parent_quesType.get("quesTypeIndex"));
					
					questionMap.put("content", quesJson.getString("content"));
					questionMap.put("quesType", quesJson.getString("quesType"));
					questionMap.put("score", quesJson.getString("score"));
					questionMap.put("typeTitle", quesJson.getString("typeTitle"));
					questionMap.put("optionList", quesJson.getString("optionList"));
					
					LogUtil.log(">] shitilei="+CommonUtil.debugString(questionMap));
					questions.add(questionMap);
				}
				cacheByPaper.put(currentPaperId, questions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Before searching, writes each type's position into the shared JSON objects as the string
	 * "quesTypeIndex", so the first type gets "0". Returns the six parent fields of the first type
	 * whose quesTypeID matches, an empty map when none does, and null if the list cannot be read.
	 */
	private Map<String, String> findQuesType(JSONArray quesTypeList,
			String quesTypeID) {

		Map<String, String> eleMap = null;
		try {
			JSONObject quesType;
			// 为每个题型记录其序号
			for (int i = 0; i < quesTypeList.size(); i++) {
				quesType = quesTypeList.getJSONObject(i);
				quesType.put("quesTypeIndex", "" + i);
			}
			
			LogUtil.log(">] json_quesTypeList="+quesTypeList);
			LogUtil.log(">] json_quesTypeList quesTypeID="+quesTypeID);
			
			eleMap = new HashMap<String, String>();
			for (int i = 0; i < quesTypeList.size(); i++) {
				quesType = quesTypeList.getJSONObject(i);
				String quesTypeID_current=quesType.getString("quesTypeID");
				if (quesTypeID.equals(quesTypeID_current)) {
					eleMap.put("parent_quesTypeID", quesType.getString("quesTypeID"));
					eleMap.put("parent_quesTypeName",
							quesType.getString("viewTypeName"));
					eleMap.put("parent_quesTypeScore",
							quesType.getString("queTypeScore"));
					eleMap.put("parent_quesNum", quesType.getString("quesNum"));
					eleMap.put("showSerialNum", quesType.getString("showSerialNum"));
					
					eleMap.put("quesTypeIndex", quesType.getString("quesTypeIndex"));
					return eleMap;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eleMap;
	}

	
	/**
	 * Matches entries by their "quesitonID" key and returns their quesTypeID and childQuesIDs, or
	 * null when no entry matches or the list cannot be read.
	 */
	private Map<String, String> findShowEntry(JSONArray quesShowList,
			String quesID) {
		Map<String, String> eleMap=null;
		try {
			LogUtil.log(">]get_quesShowList="+quesShowList);
			LogUtil.log(">]get_quesShowList quesTypeID="+quesID);
			
			JSONObject quesType;
			for (int i = 0; i < quesShowList.size(); i++) {
				quesType = quesShowList.getJSONObject(i);
				String quesTypeID_current=quesType.getString("quesitonID");
				if (quesID.equals(quesTypeID_current)) {
					eleMap = new HashMap<String, String>();
					eleMap.put("quesTypeID", quesType.getString("quesTypeID"));
					eleMap.put("childQuesIDs",quesType.getString("childQuesIDs"));
					return eleMap;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eleMap;
	}

	
}
