/*
 * Parses exam-paper JSON responses into entity objects and writes them to the local exam database
 * through ExamRecordDao, rewriting http image links found in option, content, answer and analysis
 * text and starting a download for each one. parseExamPaper takes an encoded inner payload and
 * saveExamQuestions takes an already parsed object; both report completion by sending message 202
 * to the given Handler, even after an exception. parseFullPaper and parseGroupedPaper wrap all
 * their writes in one ExamDatabase transaction and return true only when "code" is "1" and every
 * step finished. Every path ignores the payload unless its "code" field equals "1". The private
 * helpers for options, paper questions, question bodies and earlier answers serve the first entry
 * point, and saveExamQuestions calls the options helper.
 */
package com.obdera.yuanjian.exam.parser;

import android.os.Environment;
import android.os.Handler;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.j.crypto.UrlParamEncoder;
import com.obdera.util.BitmapUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.db.ExamRecordDao;
import com.obdera.yuanjian.exam.database.ExamDatabase;
import com.obdera.yuanjian.exam.entity.PaperPart;
import com.obdera.yuanjian.exam.entity.PaperQuestion;
import com.obdera.yuanjian.exam.entity.QuestionOption;
import com.obdera.yuanjian.exam.entity.RecordResult;
import com.obdera.yuanjian.exam.request.ExamCacheHelper;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.l.c.RecordBean;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.exam.PaperCache;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试卷分析类
 */
public class PaperJsonParser {

	/**
	 * 转换考试试卷对象
	 */
	public static void parseExamPaper(String jsonString, Handler handler,
			RecordBean record, String paperSourse) {
		// The finally block makes sure the handler gets 202 on success, on a non-"1" code and on
		// any exception, so a caller waiting on that message is always released.
		try {
			// Local image directory, e.g. external storage "/storage/emulated/0" plus separator
			// plus the configured "imagepath" value "exam/img" gives
			// "/storage/emulated/0/exam/img"; replaceImageLinks builds file paths under it.
			String imagepath = Environment.getExternalStorageDirectory()
					.getPath()
					+ File.separator
					+ BaseConfig.getInstance().getConfig().getProperty("imagepath");
			JSONObject json = new JSONObject(jsonString);
			String code = json.optString("code");
			// With any other code nothing is written, but 202 is still sent from the finally
			// block.
			if ("1".equals(code)) {
				// Records the current time in milliseconds together with the string made by
				// appending the paper score id to paperSourse, e.g. "2" and "57" give "257".
				AppPreferences.getInstance().setLong(new Date().getTime(),
						paperSourse + record.getPaperScoreId());
				// The paper itself arrives encoded in "paramValue" and must be decoded before it
				// can be parsed as JSON.
				String paperJson = UrlParamEncoder.decode(json
						.optString("paramValue"));
				JSONObject PaperJSON = new JSONObject(paperJson);
				// Options are stored first, then the paper's parts and question placements, then
				// each question body with any earlier answer; this method opens no transaction, so
				// rows written before an exception remain.
				saveQuestionOptions(PaperJSON);
				savePaperQuestions(PaperJSON, record.getPaperId());
				JSONArray questionInfoArray = PaperJSON
						.getJSONArray("questionInfoList");
				int length = questionInfoArray.length();
				int i = 0;
				// For each entry of questionInfoList the question body is saved before the user's
				// earlier answer for that same question.
				while (i < length) {
					JSONObject questionJSONObject = questionInfoArray
							.getJSONObject(i);
					saveQuestionInfo(imagepath, questionJSONObject);
					saveUserAnswer(record, paperSourse, questionJSONObject);
					i++;
				}
			}
		} catch (Exception e) {
			// Exceptions are only printed; the caller learns of the outcome only through the 202
			// message, which carries no success flag.
			e.printStackTrace();
		} finally {
			handler.sendEmptyMessage(202);
		}
	}
/**
	 * 解析试题数据，并存储必要基本信息
	 */
	public static void saveExamQuestions(JSONObject PaperJSON,Handler handler,
			RecordBean record, String paperSourse) {
		// Unlike parseExamPaper, the code field and all lists are read straight from the object
		// passed in, with no decoding step.
		try {
			String imagepath = Environment.getExternalStorageDirectory()
					.getPath()
					+ File.separator
					+ BaseConfig.getInstance().getConfig().getProperty("imagepath");
			// The code is read from the same object that holds questionInfoList.
			String code = PaperJSON.optString("code");
			if ("1".equals(code)) {
				AppPreferences.getInstance().setLong(new Date().getTime(),
						paperSourse + record.getPaperScoreId());
				saveQuestionOptions(PaperJSON);
				// Question and part rows for this path are keyed by the paper score id rather than
				// the paper id.
				String paperId = record.getPaperScoreId();
				
				
				JSONArray questionInfoArray = PaperJSON
						.getJSONArray("questionInfoList");
				int length = questionInfoArray.length();
				// Each entry of questionInfoList supplies the placement, part, body and earlier
				// answer of one question in a single pass.
				for (int i = 0; i < length; i++) {
					JSONObject questionJSONObject = questionInfoArray
							.getJSONObject(i);
					PaperQuestion question = new PaperQuestion();
					// Existing paper questions for this id are cleared once, just before the first
					// insert; an empty questionInfoList skips the delete and leaves old rows in
					// place.
					if(i==0)
					{
						ExamRecordDao.deletePaperQuestions(paperId);
					}
					question.setQuestionID(questionJSONObject.optString("questionID"));
					question.setPaperID(paperId);
					
					// Caches each question's converted score by numeric id; optInt gives 0 for a
					// missing or non-numeric id and optDouble gives NaN for a missing score, so
					// such entries share key 0.
					ModelApplication.scoreCache.put(questionJSONObject.optInt("questionID"),questionJSONObject.optDouble("converScore"));
					
					question.setPartID(questionJSONObject.optString("quesTypeID"));
					question.setParentID(questionJSONObject.optString("parentID"));
					question.setLimitMinute(questionJSONObject.optString("limitMinute"));
					question.setScore(questionJSONObject.optString("score"));
					// The sequence is the position in the list, e.g. the third entry gets "2", not
					// a value from the JSON.
					question.setSequence(i+"");
					question.setCreateTime(questionJSONObject.optString("createTime"));
					question.setSplitScore(questionJSONObject.optString("splitScore"));
					question.setCreator("");
					
					
					// 添加试卷分题信息
					PaperPart part = new PaperPart();
					// A part row is built for every question, so the DAO receives the same part
					// once per question that belongs to it.
					part.setPaperId(paperId);
					part.setPartId(questionJSONObject.optString("quesTypeID"));
					part.setCreateTime(questionJSONObject.optString("createTime"));
					part.setPartName(questionJSONObject.optString("viewTypeName"));
					
					// In exam mode for a non-teacher and only for child questions (parentID other
					// than "0"), the part name is taken from the cached entry under
					// PaperCache.lastKey; when no entry is found, viewTypeName is kept.
					if(AppPreferences.getInstance().getBooleanValue("isExam", false)&&!PageExtra.isTeacher()&&!"0".equals(questionJSONObject.optString("parentID")))
					{
						Map<String, String> map = PaperCache.getInstance().findQuestion(PaperCache.lastKey, questionJSONObject.optString("questionID"));
						
						if(map!=null)
						{
							part.setPartName(map.get("parent_quesTypeName"));
						}
					}
					ExamRecordDao.savePaperPart(part);
					
					
					// 添加试卷题目信息(单题目)
					ExamRecordDao.savePaperQuestion(question);
					
					
					// 插入题目相关信息
					saveQuestionInfo(imagepath, questionJSONObject);
					// 看看之前有没有做过答案
					String userAnswer = questionJSONObject
							.optString("userAnswer");
					// optString can return the text "null" for a JSON null, so that string is
					// treated like a blank answer and no record is written.
					if (!StringUtil.isBlank(userAnswer)
							&& !"null".equals(userAnswer)) {
						RecordResult temp = new RecordResult();
						temp.setQuestionID(questionJSONObject.optString("questionID"));
						temp.setUserAnswer(questionJSONObject.optString("userAnswer"));
						temp.setUserScore(questionJSONObject.optString("userScore"));
						// A missing ansResult becomes 0 through optInt.
						temp.setAnswerResult(questionJSONObject.optInt("ansResult"));
						temp.setUserID(PageExtra.getUid());
						String paperScoreId = record.getPaperScoreId();
						temp.setPaperScoreID(paperScoreId);
						// Unlike saveUserAnswer, this path stores the earlier answer whatever
						// paperSourse is.
						ExamRecordDao.saveRecordResult(temp, "", paperScoreId, "", "");
					}
				}
				
			}
		} catch (Exception e) {
			// Rows already written stay in the database, since no transaction surrounds this
			// method.
			e.printStackTrace();
		} finally {
			handler.sendEmptyMessage(202);
		}

	}

	/**
	 * 解析整套试卷的数据，并存储到数据库
	 * @return true 或 false
	 */
	public static boolean parseFullPaper(String jsonString, String paperSourse) {
		// Stays false unless the code is "1" and all three lists are processed without an
		// exception.
		boolean result = false;
		try {
			// Every DAO write below belongs to this transaction; it is committed only after the
			// try block completes.
			ExamDatabase.getInstance().beginTransaction();
			
			String imagepath = Environment.getExternalStorageDirectory()
					.getPath()
					+ File.separator
					+ BaseConfig.getInstance().getConfig().getProperty("imagepath");
			JSONObject json = new JSONObject(jsonString);
			String code = json.optString("code");
			if ("1".equals(code)) {
				// optJSONArray yields null when the key is absent, and that null is handed to the
				// cache helper as is.
				JSONArray entrySubjectList = json.optJSONArray("entrySubjectList");
				ExamCacheHelper.saveQuestionJson(entrySubjectList);
				
				
				// questionOptionList
				JSONArray questionOptionArray = json
						.getJSONArray("questionOptionList");
				// 获取选项列表列表
				int length = questionOptionArray.length();
				// Same option handling as saveQuestionOptions, done inline so it runs inside this
				// method's transaction.
				for (int j = 0; j < length; j++) {
					QuestionOption option = new QuestionOption();
					JSONObject questionOptionJSONObject = questionOptionArray
							.getJSONObject(j);
					option.setQuestionId(questionOptionJSONObject
							.optString("questionID"));
					// The key set of the returned "map" entry is each remote image URL and its
					// value is the local file path; each pair is handed to the downloader.
					HashMap<String, Object> optionReplaceImage = replaceImageLinks(
							questionOptionJSONObject.optString("quesOption"),
							imagepath);
					option.setQuesOption(questionOptionJSONObject
							.optString("quesOption"));
					HashMap<String, String> chackImg = (HashMap<String, String>) optionReplaceImage
							.get("map");
					for (Entry<String, String> entry : chackImg.entrySet()) {
						BitmapUtils.downloadImage(entry.getKey(), entry.getValue());
					}

					option.setSequence(questionOptionJSONObject
							.optString("sequence"));
					option.setQuesValue(questionOptionJSONObject
							.optString("quesValue"));
					// 题目选项信息存储
					ExamRecordDao.saveQuestionOption(option);
				}
				// 获取考试和分值信息
				JSONArray paperQuestionArray = json
						.getJSONArray("paperQuestionList");
				// 获取题目分值信息
				int size = paperQuestionArray.length();
				for (int k = 0; k < size; k++) {
					PaperQuestion question = new PaperQuestion();
					JSONObject paperQuestionJSONObject = paperQuestionArray
							.getJSONObject(k);
					
					
					// Old paper questions stored under paperSourse are cleared once before the
					// first insert; an empty paperQuestionList leaves them in place.
					if(k==0)
					{
						ExamRecordDao.deletePaperQuestions(paperSourse);
					}
					question.setQuestionID(paperQuestionJSONObject.optString("questionID"));
					// In this path both question and part rows are keyed by paperSourse.
					question.setPaperID(paperSourse);
					question.setPartID(paperQuestionJSONObject.optString("partID"));
					question.setParentID(paperQuestionJSONObject.optString("parentID"));
					question.setLimitMinute(paperQuestionJSONObject.optString("limitMinute"));
					question.setScore(paperQuestionJSONObject.optString("score"));
					question.setSequence(paperQuestionJSONObject.optString("sequence"));
					question.setCreateTime(paperQuestionJSONObject.optString("createTime"));
					question.setSplitScore(paperQuestionJSONObject.optString("splitScore"));
					question.setCreator(paperQuestionJSONObject.optString("creator"));
					
					// 添加试卷分题信息
					PaperPart part = new PaperPart();
					part.setPaperId(paperSourse);
					part.setPartId(paperQuestionJSONObject.optString("partID"));
					part.setCreateTime(paperQuestionJSONObject
							.optString("createTime"));
					part.setPartName(paperQuestionJSONObject
							.optString("partName"));
					ExamRecordDao.savePaperPart(part);
					// 添加试卷题目信息(单题目)
					ExamRecordDao.savePaperQuestion(question);
				}
				JSONArray questionInfoArray = json
						.getJSONArray("questionInfoList");
				int len = questionInfoArray.length();
				// Each entry becomes one Question2 row plus a question-type row.
				for (int x = 0; x < len; x++) {		
				
					Question2 question = new Question2();
					JSONObject questionJSONObject = questionInfoArray
							.getJSONObject(x);
					question.setQuestionId(questionJSONObject.optString("questionID"));
					question.setParentId(questionJSONObject.optString("parentID"));
			        // getInt throws when quesTypeID is missing or not numeric, which ends the
			        // whole transaction without a commit and makes the method return false.
			        question.setQuesTypeId(questionJSONObject.getInt("quesTypeID"));
			        question.setQuesViewType(questionJSONObject.optString("quesViewType"));
					HashMap<String, Object> repContent = replaceImageLinks(
							questionJSONObject.optString("content"), imagepath);
					
					question.setContent(questionJSONObject.optString("content"));
					@SuppressWarnings("unchecked")
					HashMap<String, String> chackImg = (HashMap<String, String>) repContent
							.get("map");
					for (Entry<String, String> entry : chackImg.entrySet()) {
						BitmapUtils.downloadImage(entry.getKey(), entry.getValue());
					}
					HashMap<String, Object> repRright_Anser = replaceImageLinks(
							questionJSONObject.optString("answer"), imagepath);
				
					question.setAnswer(questionJSONObject.optString("answer"));
					chackImg = (HashMap<String, String>) repRright_Anser
							.get("map");
					for (Entry<String, String> entry : chackImg.entrySet()) {
						BitmapUtils.downloadImage(entry.getKey(), entry.getValue());
					}
					HashMap<String, Object> repanalysis = replaceImageLinks(
							questionJSONObject.optString("analysis"), imagepath);
					
					question.setAnalysis(questionJSONObject.optString("analysis"));
					chackImg = (HashMap<String, String>) repanalysis.get("map");
					for (Entry<String, String> entry : chackImg.entrySet()) {
						BitmapUtils.downloadImage(entry.getKey(), entry.getValue());
					}
					// These optional fields are set inside their own try blocks so that a failing
					// setter skips only that field instead of aborting the paper.
					try{
					   question.setLimitMinute(questionJSONObject.optString("limitMinute"));
					}catch(Exception e){
						e.printStackTrace();
					}
					
					question.setCreateTime(questionJSONObject.optString("createTime"));
					try{
					   // Float.valueOf throws on "" or text, e.g. score "" leaves both score and
					   // splitScore unset, while score "5" with splitScore "" sets only the score.
					   question.setScore(Float.valueOf(questionJSONObject.optString("score")));
					   question.setSplitScore(Float.valueOf(questionJSONObject.optString("splitScore")));
					}catch(Exception e){
						e.printStackTrace();
					}
					try{
					   question.setStatus(questionJSONObject.optString("status"));
					}catch(Exception e){
						e.printStackTrace();
					}
					question.setCreator(questionJSONObject.optString("creator"));
					try{
						question.setModifyStatus(questionJSONObject.optString("modifyStatus"));
					}catch(Exception e){
						e.printStackTrace();
					}
					
					question.setViewTypeName(questionJSONObject.optString("viewTypeName"));
					question.setQuesCount(questionJSONObject.optString("quesCount"));
					question.setQuesRight(questionJSONObject.optString("quesRight"));
					ExamRecordDao.saveQuestionType(
							questionJSONObject.optString("questionID"),
							questionJSONObject.optString("quesTypeID"));
					
					// 添加试卷题目信息(单题目)
					ExamRecordDao.saveQuestion(question);
				}
				// Reached only after all three lists were stored.
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception ends the transaction opened above without marking it successful, so
			// nothing is committed.
			ExamDatabase.getInstance().endTransaction();
			// Returning here skips the commit below.
			return false;
		}
		try {
			// Reached only when the try block finished without an exception; with a code other
			// than "1" the commit covers no writes and the method returns false.
			ExamDatabase.getInstance().markTransactionSuccessful();
			ExamDatabase.getInstance().endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// true only for a "1" code with every list stored and the transaction marked successful.
		return result;
	}

	/**
	 * 解析内存ｊｓｏｎ当中的字符串，来得到试题实体，并且存到数据库当中
	 * @return true 或 false
	 */
	public static boolean parseGroupedPaper(String jsonString, String paperSourse) {
		
		// Debug log marking the start of grouped-paper parsing.
		LogUtil.e(">]解析试卷题目信息FOR 组卷试卷");
		
		boolean result = false;
		try {
			// All part, option, question and type rows below are committed together or not at all.
			ExamDatabase.getInstance().beginTransaction();
			
			String imagepath = Environment.getExternalStorageDirectory()
					.getPath()
					+ File.separator
					+ BaseConfig.getInstance().getConfig().getProperty("imagepath");
			JSONObject json = new JSONObject(jsonString);
			String code = json.optString("code");
			if ("1".equals(code)) {

				
				JSONArray entrySubjectList = json.optJSONArray("entrySubjectList");
				ExamCacheHelper.saveQuestionJson(entrySubjectList);
				
				//获取分题型信息
				JSONArray arrayQuesTypeList = json.getJSONObject("quesTypeMap").getJSONArray("quesTypeList");
				LogUtil.e(">]解析 quesTypeList="+CommonUtil.debugString(arrayQuesTypeList));
				
				int length = arrayQuesTypeList.length();
				// One part row per question type, named by viewTypeName and with an empty create
				// time.
				for (int j = 0; j < length; j++) {
					
					/****
					 * 分部分类信息
					 */
					JSONObject  quesTypeList = arrayQuesTypeList.getJSONObject(j);

					PaperPart part = new PaperPart();
					part.setPaperId(paperSourse);
					part.setPartId(quesTypeList.optString("quesTypeID"));
					part.setCreateTime("");
					part.setPartName(quesTypeList.optString("viewTypeName"));
					ExamRecordDao.savePaperPart(part);
				}
				
				
				// 获取试题列表
				JSONArray arrayQuestion = json.getJSONArray("questionList");
				int lengthArr = arrayQuestion.length();
				// Each entry of questionList carries its own options, its placement in the paper
				// and its content together.
				for (int i = 0; i < lengthArr; i++) {


					/****
					 * 分部
					 */
					JSONObject jsonOptions = arrayQuestion.getJSONObject(i);

					// A further part row is saved per question, keyed by its quesType and named by
					// typeTitle.
					PaperPart part = new PaperPart();
					part.setPaperId(paperSourse);
					part.setPartId(jsonOptions.optString("quesType"));
					part.setCreateTime("");
					part.setPartName(jsonOptions.optString("typeTitle"));
					ExamRecordDao.savePaperPart(part);
					
					
					// 获取选项列表
					JSONArray questionOptionArray = jsonOptions
							.getJSONArray("optionList");
					int len = questionOptionArray.length();
					for (int j = 0; j < len; j++) {
						QuestionOption option = new QuestionOption();
						JSONObject questionOptionJSONObject = questionOptionArray
								.getJSONObject(j);
						option.setQuestionId(questionOptionJSONObject
								.optString("questionID"));
						HashMap<String, Object> optionReplaceImage = replaceImageLinks(
								questionOptionJSONObject.optString("quesOption"),
								imagepath);
						option.setQuesOption(questionOptionJSONObject
								.optString("quesOption"));

						@SuppressWarnings({ "unchecked", "rawtypes" })
						HashMap<String, String> chackImg = (HashMap) optionReplaceImage
								.get("map");
						for (Entry<String, String> entry : chackImg.entrySet()) {
							BitmapUtils.downloadImage(entry.getKey(), entry.getValue());
						}

						option.setSequence(questionOptionJSONObject
								.optString("sequence"));
						option.setQuesValue(questionOptionJSONObject
								.optString("quesValue"));
						// 题目选项信息存储
						ExamRecordDao.saveQuestionOption(option);
					}
					/****
					 * 分题
					 */
					PaperQuestion question = new PaperQuestion();
					
					// Old paper questions are cleared once, after the first question's part and
					// options were saved but before its placement row is written.
					if(i==0)
					{
						ExamRecordDao.deletePaperQuestions(paperSourse);
					}
					question.setQuestionID(jsonOptions.optString("questionID"));
					question.setPaperID(paperSourse);
					// The part id comes from optInt rendered as text, e.g. quesType 3 gives "3"
					// and a missing quesType gives "0".
					question.setPartID( ""+jsonOptions.optInt("quesType"));
					question.setParentID(jsonOptions.optString("parentID"));
					question.setLimitMinute(jsonOptions.optString("limitMinute"));
					question.setScore(jsonOptions.optString("score"));
					// The display sequence comes from showSerialNum rather than the list position.
					question.setSequence( jsonOptions.optString("showSerialNum"));
					question.setCreateTime("");
					question.setSplitScore(jsonOptions.optString("splitScore"));
					question.setCreator("");
					
					// 添加试卷题目信息(单题目)
					ExamRecordDao.savePaperQuestion(question);
					
					
					/****
					 * 试题内容
					 */
					Question2 qch = new Question2();
				
					
					
					qch.setQuestionId(jsonOptions.optString("questionID"));
					qch.setParentId(jsonOptions.optString("parentID"));
					// getInt throws when quesType is missing or not numeric, aborting the
					// transaction.
					qch.setQuesTypeId(jsonOptions.getInt("quesType"));
					qch.setQuesViewType(jsonOptions.optString("quesViewType"));
					HashMap<String, Object> repContent = replaceImageLinks(
							jsonOptions.optString("content"), imagepath);
					qch.setContent(jsonOptions.optString("content"));
					@SuppressWarnings("unchecked")
					HashMap<String, String> chackImg = (HashMap<String, String>) repContent
							.get("map");
					for (Entry<String, String> entry : chackImg.entrySet()) {
						BitmapUtils.downloadImage(entry.getKey(), entry.getValue());
					}
					HashMap<String, Object> repRright_Anser = replaceImageLinks(
							jsonOptions.optString("rightAnswer"), imagepath);
					qch.setAnswer(jsonOptions.optString("rightAnswer"));
					
					chackImg = (HashMap<String, String>) repRright_Anser
							.get("map");
					for (Entry<String, String> entry : chackImg.entrySet()) {
						BitmapUtils.downloadImage(entry.getKey(), entry.getValue());
					}
					
					HashMap<String, Object> repanalysis = replaceImageLinks(
							jsonOptions.optString("analysis"), imagepath);
					qch.setAnalysis(jsonOptions.optString("analysis"));
					
					chackImg = (HashMap<String, String>) repanalysis.get("map");
					for (Entry<String, String> entry : chackImg.entrySet()) {
						BitmapUtils.downloadImage(entry.getKey(), entry.getValue());
					}
					try{
						qch.setLimitMinute(jsonOptions.optString("limitMinute"));
					}catch(Exception e){
						e.printStackTrace();
					}
					qch.setCreateTime("");
					
					try{
						qch.setScore(Float.valueOf(jsonOptions.optString("score")));
						qch.setSplitScore(Float.valueOf(jsonOptions.optString("splitScore")));
					}catch(Exception e){
						e.printStackTrace();
					}
					try{
						qch.setStatus("");
					}catch(Exception e){
						e.printStackTrace();
					}
					qch.setCreator("");
					try{
						qch.setModifyStatus("");
					}catch(Exception e){
						e.printStackTrace();
					}
					
					// The right answer is stored both as the answer and as quesRight.
					qch.setQuesRight(jsonOptions.optString("rightAnswer"));
					
					/****
					 * 换种方法处理 quesType -> quesTypeName, quesNum
					 */
					for(int z=0;z<length;z++)
					{
						// Finds the first type entry whose quesTypeID text equals this question's
						// quesType; without a match the view type name and question count stay
						// unset, and each question scans the whole type list.
						JSONObject  quesTypeList = arrayQuesTypeList.getJSONObject(z);
						String quesType = jsonOptions.optString("quesType");
						String quesTypeID = quesTypeList.optString("quesTypeID");
						if(quesType.equals(quesTypeID))
						{
							qch.setViewTypeName(quesTypeList.optString("viewTypeName"));
							qch.setQuesCount(quesTypeList.optString("quesNum"));
							
							break;
						}
					}
					ExamRecordDao.saveQuestionType(
							jsonOptions.optString("questionID"),
							jsonOptions.optString("quesType"));
					
					// 添加试卷题目信息(单题目)
					ExamRecordDao.saveQuestion(qch);
				}
				// Reached only after every question was stored.
				result = true;
			}
			// The commit is reached only without an exception. On failure the catch block ends the
			// transaction without it.
			ExamDatabase.getInstance().markTransactionSuccessful();
			ExamDatabase.getInstance().endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			// Ends the transaction without marking it successful, so none of this paper's writes
			// are committed and result stays false.
			ExamDatabase.getInstance().endTransaction();
		}
		// Also false when the code is not "1", even though the empty transaction was committed.
		return result;
	}
	
	/**
	 * 批量插入题目的选项信息到数据库
	 */
	private static void saveQuestionOptions(JSONObject PaperJSON)
			throws JSONException {
		// Recomputes the same local image directory as the callers, from external storage and the
		// configured property.
		String imagepath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator
				+ BaseConfig.getInstance().getConfig().getProperty("imagepath");
		JSONArray questionOptionArray = PaperJSON
				.getJSONArray("questionOptionList");
		// 获取选项列表列表
		int length = questionOptionArray.length();
		// getJSONArray throws when questionOptionList is missing; the JSONException propagates to
		// the caller's catch.
		for (int j = 0; j < length; j++) {
			QuestionOption option = new QuestionOption();
			JSONObject questionOptionJSONObject = questionOptionArray
					.getJSONObject(j);
			option.setQuestionId(questionOptionJSONObject
					.optString("questionID"));
			HashMap<String, Object> optionReplaceImage = replaceImageLinks(
					questionOptionJSONObject.optString("quesOption"),
					imagepath);
			option.setQuesOption(questionOptionJSONObject
					.optString("quesOption"));
			HashMap<String, String> chackImg = (HashMap<String, String>) optionReplaceImage
					.get("map");
			for (Entry<String, String> entry : chackImg.entrySet()) {
				BitmapUtils.downloadImage(entry.getKey(), entry.getValue());
			}

			option.setSequence(questionOptionJSONObject.optString("sequence"));
			option.setQuesValue(questionOptionJSONObject.optString("quesValue"));
			// 题目选项信息存储
			ExamRecordDao.saveQuestionOption(option);
		}
	}

	/**
	 * 批量插入试卷题型和题目信息到数据库
	 * 
	 * @param PaperJSON
	 * @param paperId
	 */
	private static void savePaperQuestions(JSONObject PaperJSON,
			String paperId) throws JSONException {
		JSONArray paperQuestionArray = PaperJSON
				.getJSONArray("paperQuestionList");
		// 获取题目分值信息
		int size = paperQuestionArray.length();
		// Each entry yields one part row and one question placement row.
		for (int k = 0; k < size; k++) {
			PaperQuestion question = new PaperQuestion();
			JSONObject paperQuestionJSONObject = paperQuestionArray
					.getJSONObject(k);
			// The delete and the part rows use the paperID carried in the JSON, while question
			// rows use the paperId argument.
			if(k==0)
			{
				ExamRecordDao.deletePaperQuestions(paperQuestionJSONObject.optString("paperID"));
			}
			question.setQuestionID(paperQuestionJSONObject.optString("questionID"));
			question.setPaperID(paperId);
			question.setPartID(paperQuestionJSONObject.optString("partID"));
			question.setParentID(paperQuestionJSONObject.optString("parentID"));
			question.setLimitMinute(paperQuestionJSONObject.optString("limitMinute"));
			question.setScore(paperQuestionJSONObject.optString("score"));
			question.setSequence(paperQuestionJSONObject.optString("sequence"));
			question.setCreateTime(paperQuestionJSONObject.optString("createTime"));
			question.setSplitScore(paperQuestionJSONObject.optString("splitScore"));
			question.setCreator(paperQuestionJSONObject.optString("creator"));
			
			// 添加试卷分题信息
			PaperPart part = new PaperPart();
			part.setPaperId(paperQuestionJSONObject.optString("paperID"));
			part.setPartId(paperQuestionJSONObject.optString("partID"));
			part.setCreateTime(paperQuestionJSONObject.optString("createTime"));
			part.setPartName(paperQuestionJSONObject.optString("partName"));
			ExamRecordDao.savePaperPart(part);
			// 添加试卷题目信息(单题目)
			ExamRecordDao.savePaperQuestion(question);
		}
	}

	/**
	 * 插入题目相关信息数据库
	 * 
	 * @param imagepath
	 * @param questionJSONObject
	 */
	private static void saveQuestionInfo(String imagepath,
			JSONObject questionJSONObject) throws JSONException {
		
		// Builds one Question2 row from a questionInfoList entry and saves it along with its type
		// mapping; it runs outside any transaction of its own.
		Question2 question = new Question2();
		question.setQuestionId(questionJSONObject.optString("questionID"));
		
		question.setParentId(questionJSONObject.optString("parentID"));
        // getInt throws a JSONException for a missing or non-numeric quesTypeID, which propagates
        // and stops the caller's loop.
        question.setQuesTypeId(questionJSONObject.getInt("quesTypeID"));
        question.setQuesViewType(questionJSONObject.optString("quesViewType"));
		HashMap<String, Object> repContent = replaceImageLinks(
				questionJSONObject.optString("content"), imagepath);
		question.setContent(questionJSONObject.optString("content"));
		@SuppressWarnings("unchecked")
		HashMap<String, String> chackImg = (HashMap<String, String>) repContent
				.get("map");
		for (Entry<String, String> entry : chackImg.entrySet()) {
			BitmapUtils.downloadImage(entry.getKey(), entry.getValue());
		}
		HashMap<String, Object> repRright_Anser = replaceImageLinks(
				questionJSONObject.optString("answer"), imagepath);
		question.setAnswer(questionJSONObject.optString("answer"));
		chackImg = (HashMap<String, String>) repRright_Anser.get("map");
		for (Entry<String, String> entry : chackImg.entrySet()) {
			BitmapUtils.downloadImage(entry.getKey(), entry.getValue());
		}
		HashMap<String, Object> repanalysis = replaceImageLinks(
				questionJSONObject.optString("analysis"), imagepath);
		question.setAnalysis(questionJSONObject.optString("analysis"));
		chackImg = (HashMap<String, String>) repanalysis.get("map");
		for (Entry<String, String> entry : chackImg.entrySet()) {
			BitmapUtils.downloadImage(entry.getKey(), entry.getValue());
		}
		try{
			question.setLimitMinute(questionJSONObject.optString("limitMinute"));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		question.setCreateTime(questionJSONObject.optString("createTime"));
		try{
			// If the score text does not parse, the exception skips splitScore too, e.g. score ""
			// leaves both unset.
			question.setScore(Float.valueOf(questionJSONObject.optString("score")));
			question.setSplitScore(Float.valueOf(questionJSONObject.optString("splitScore")));
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			question.setStatus(questionJSONObject.optString("status"));
		}catch(Exception e){
			e.printStackTrace();
		}
		question.setCreator(questionJSONObject.optString("creator"));
		try{
			question.setModifyStatus(questionJSONObject.optString("modifyStatus"));
		}catch(Exception e){
			e.printStackTrace();
		}
		question.setViewTypeName(questionJSONObject.optString("viewTypeName"));
		question.setQuesCount(questionJSONObject.optString("quesCount"));
		question.setQuesRight(questionJSONObject.optString("quesRight"));
		ExamRecordDao.saveQuestionType(
				questionJSONObject.optString("questionID"),
				questionJSONObject.optString("quesTypeID"));
		
		// 添加试卷题目信息(单题目)
		ExamRecordDao.saveQuestion(question);
	}

	/**
	 * 用过正则把文本中的图片链接替换成本地的连接
	 * 
	 * @param text
	 *            文本信息
	 * @param imagepath
	 *            图片要保存的本地地址
	 * @return 包含修改后的文本和文本图片路径和在本地的路径的对应
	 */
	public static HashMap<String, Object> replaceImageLinks(String text,
			String imagepath) {
		// The result holds "html", the rewritten text, and "map", each remote URL mapped to its
		// local file path; empty text gives the input back and an empty map.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> imagemap = new HashMap<String, String>();
		String regular = "[\"|']((http://)([^\"|^']+.[g|j|G|J][i|p|I|P][f|g|F|G]))[\"|']";
		Pattern p = Pattern.compile(regular);
		// The matcher scans the original string, so reassigning text below does not change which
		// matches are found.
		Matcher m = p.matcher(text);
		while (m.find()) {
			// 替换mMatcher中所有的正则到本地路径中
			String path = m.group(1);
			String localPath = "";
			// A URL seen earlier in the same text reuses its local path, so each distinct URL
			// appears once in the map and is downloaded once.
			if (imagemap.get(path) != null && imagemap.get(path) != "") {
				localPath = imagemap.get(path);
			} else {
				// File name is the MD5 of the URL with ".gif" appended, whatever the source
				// extension, e.g. imagepath "/sd/img" gives "/sd/img/<md5>.gif".
				localPath = imagepath + "/" + Md5Util.md5(path) + ".gif";
				imagemap.put(path, localPath);
			}
			// String.replace swaps every occurrence of the URL at once, so repeated links all
			// point to the same local file.
			text = text.replace(m.group(1), localPath);
		}
		map.put("html", text);
		map.put("map", imagemap);
		return map;
	}

	/**
	 * 批量插入原来的用户答案信息到数据库
	 * 
	 * @param record
	 * @param paperSourse
	 * @param questionJSONObject
	 */
	private static void saveUserAnswer(RecordBean record, String paperSourse,
			JSONObject questionJSONObject) {
		// 看看之前有没有做过答案
		String oldAnswer = questionJSONObject.optString("userAnswer");
		// Blank answers and the text "null" mean the question was not answered before, so nothing
		// is stored.
		if (!StringUtil.isBlank(oldAnswer) && !"null".equals(oldAnswer)) {
			RecordResult temp = new RecordResult();
			temp.setQuestionID(questionJSONObject.optString("questionID"));
			temp.setUserAnswer(questionJSONObject.optString("userAnswer"));
			temp.setUserScore(questionJSONObject.optString("userScore"));
			temp.setAnswerResult(questionJSONObject.optInt("ansResult"));
			temp.setUserID(PageExtra.getUid());
			// Only paperSourse "2" stores the answer under the record's paper score id; other
			// values build the record but save nothing, and a null paperSourse makes the switch
			// throw a NullPointerException.
			switch (paperSourse) {
			case "2":
				String paperScoreId = record.getPaperScoreId();
				temp.setPaperScoreID(paperScoreId);
				ExamRecordDao.saveRecordResult(temp, "", paperScoreId, "", "");
				break;
			}
		}
	}
	
}
