/*
 * Uploads a user's locally stored exam scores that have not been synced yet, and marks them as
 * synced from the server's reply. submitScores drives the path: queryUnsyncedScores reads the
 * score rows, and queryRecordQuestions reads each score's answered questions. buildQuestionArray
 * and buildScoreJson turn these into JSON, joinJsonArray serialises the list, postForm sends it,
 * and handleSubmitResult passes each returned id pair to updatePaperScoreStatus. Shared state is
 * the ExamDatabase singleton plus settings read from AppPreferences and BaseConfig. A synced row
 * drops out of later queries because its paperscoreid is set and its synstatus becomes 1.
 */
package com.obdera.yuanjian.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.analysis.util.LogUtil;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.database.ExamDatabase;
import com.obdera.yuanjian.exam.entity.RecordQuestion;
import com.obdera.yuanjian.exam.entity.ScoreInfo;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传用户答案数据
 * 
 * 
 */
@SuppressLint("SimpleDateFormat")
public class PaperScoreSubmitter {

	@SuppressWarnings("unused")
	private Context context;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public PaperScoreSubmitter(Context context) {
		this.context = context;
	}

	/**
	 * 根据试卷信息和试题列表创建考试成绩json
	 * 
	 * @param scoreInfo
	 * @param arr
	 * @return
	 */
	public static JSONObject buildScoreJson(ScoreInfo scoreInfo, JSONArray arr) {
		// Each score entry carries the four paper fields plus its question array under "question";
		// if a put fails, the stack trace is printed and the partly filled object is still
		// returned.
		JSONObject scoreJson = new JSONObject();
		try {
			scoreJson.put("paperViewID", scoreInfo.getPaperViewID());
			scoreJson.put("spendTime", scoreInfo.getSpendtime());
			scoreJson.put("paperID", scoreInfo.getPaperID());
			scoreJson.put("CwID", scoreInfo.getCwID());
			scoreJson.put("question", arr);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return scoreJson;
	}

	/**
	 * 将json对象数组变成字符串
	 * 
	 * @param jsons
	 * @return
	 */
	public static String joinJsonArray(ArrayList<JSONObject> jsons) {
		// An empty list yields "[]", not ""; the empty string is returned only if serialising
		// throws.
		String result = "";
		JSONArray array = new JSONArray();
		try {
			for (JSONObject json : jsons) {
				array.put(json);
			}
			result = array.toString();
		} catch (Exception e) {
			result = "";
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 通过post提交表单，并将返回内容以string的方式返回
	 * 
	 * @param url
	 * @param params
	 * @param encoding
	 * @return
	 */
	public static String postForm(String url, Map<String, String> params,
			String encoding) {
		// Falls back to UTF-8 when StringUtil.isNotEmptyOrNull rejects the given encoding, as with
		// the null that submitScores passes.
		if (!StringUtil.isNotEmptyOrNull(encoding)) {
			encoding = HTTP.UTF_8;
		}
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// A null map sends an empty form body.
		if (params != null) {
			for (Entry<String, String> ent : params.entrySet()) {
				paramList.add(new BasicNameValuePair(ent.getKey(), ent
						.getValue()));
			}
		}
		DefaultHttpClient client = null;
		try {
			HttpParams hps = new BasicHttpParams();
			// Connecting and waiting for data each time out after 10000 ms; a timeout lands in the
			// catch and the method returns null.
			HttpConnectionParams.setConnectionTimeout(hps, 10000);
			HttpConnectionParams.setSoTimeout(hps, 10000);
			client = new DefaultHttpClient(hps);

			HttpPost httpPost = new HttpPost(url);
			HttpEntity reqEntity = new UrlEncodedFormEntity(paramList, encoding);
			httpPost.setEntity(reqEntity);

			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The reply is decoded as UTF-8 whatever encoding was used for the request body.
				String strResult = EntityUtils.toString(response.getEntity(),
						HTTP.UTF_8);
				return strResult;
			} else {
				// Any status other than 200 aborts the request and falls through to return null,
				// so callers see the same null for an HTTP error as for a network exception.
				httpPost.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A new client is made per call, so its connection manager is shut down here on every
			// exit path.
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * 根据试题创建答案json对象数组
	 * 
	 * @param data
	 * @return
	 */
	public static JSONArray buildQuestionArray(ArrayList<RecordQuestion> data) {
		JSONArray array = new JSONArray();
		try {
			// Integer.valueOf throws on a null or non-numeric type; the catch then ends the loop,
			// so the array holds only the questions converted before that one.
			for (RecordQuestion q : data) {
				Integer quesType = Integer.valueOf(q.getQuesType());// 获取大题题型
				// Questions whose type QuestionTypes.isKnownQuestionType rejects are left out of
				// the upload.
				boolean isKnow = QuestionTypes.isKnownQuestionType(quesType);
				if (isKnow) {
					JSONObject questionJson = new JSONObject();
					questionJson.put("questionID", q.getQuestionID());
					questionJson.put("userAnswer", q.getUserAnswer());
					questionJson.put("score", q.getScore());
					questionJson.put("splitScore", q.getSplitScore());
					questionJson.put("parentID", q.getParentID());
					questionJson.put("quesType", q.getQuesType());
					questionJson.put("quesViewType", q.getQuesViewType());
					questionJson.put("rightAnswer", q.getRightAnswer());
					array.put(questionJson);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * 更新已经提交的考试成绩同步状态
	 * 
	 * @param scoreId
	 * @param paperViewId
	 */
	public static void updatePaperScoreStatus(String scoreId, String paperViewId) {
		// Stores the server-issued score id and sets synstatus to 1; either change alone excludes
		// the row from queryUnsyncedScores, so it is not uploaded again.
		String sql = "update qz_member_paper_score set paperscoreid = '"
				+ escapeSql(scoreId) + "',synstatus=1 where paperViewID = '" + escapeSql(paperViewId)
				+ "'";
		ExamDatabase.getInstance().execSql(sql);
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside its quoted SQL literal, e.g. O'Brien
		// becomes O''Brien.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 提交考试记录
	 * @param uid
	 */
	public void submitScores(String uid) {
		HashMap<String, String> param = new HashMap<String, String>();
		// Day-level date that is sent as a parameter and also fed into the pkey digest, so both
		// must use this same string.
		String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String pk = AppPreferences.getInstance().getPersonalKey();
		String ltime = AppPreferences.getInstance().getLongTime();
		param.put("userID", uid);
		param.put("time", time);
		param.put("platformSource", "1");
		param.put("ltime", ltime);
		ArrayList<JSONObject> array = new ArrayList<JSONObject>();
		// With no unsynced scores the call ends without any network request.
		ArrayList<ScoreInfo> scores = queryUnsyncedScores(uid);
		if (scores.size() <= 0) {
			return;
		}
		for (ScoreInfo score : scores) {
			// getPaperScoreID here holds the local _id read by queryUnsyncedScores, which is what
			// qz_member_paper_question rows are matched on.
			ArrayList<RecordQuestion> data = queryRecordQuestions(score
					.getPaperScoreID());
			// 排除paperviewid为空的记录。
			if (!TextUtils.isEmpty(score.getPaperViewID())) {
				// If every score lacks a paperViewID the list stays empty and "[]" is still
				// posted.
				array.add(buildScoreJson(score, buildQuestionArray(data)));
			}
		}
		param.put("paperScores", joinJsonArray(array));
		// The signature is the MD5 of uid, the same serialised paperScores text, the literal "1"
		// matching platformSource, the date, the PERSONAL_KEY3 config value and the personal key,
		// concatenated in that order, so these inputs must stay in step with the sent parameters.
		param.put(
				"pkey",
				Md5Util.md5(uid + joinJsonArray(array) + "1" + time
						+ BaseConfig.getInstance().getProperties()
								.getProperty("PERSONAL_KEY3") + pk));
		LogUtil.logInfo(
				"request",
				StringUtil.buildUrlWithParams(BaseConfig.getInstance()
						.getProperties().getProperty("examapi")
						+ BaseConfig.getInstance()
								.getProperties()
								.getProperty(
										"EXAM_QZ_PAPERSCORESUBMIT_INTERFACE"),
						param));
		String result = postForm(
				BaseConfig.getInstance().getProperties()
						.getProperty("examapi")
						+ BaseConfig.getInstance()
								.getProperties()
								.getProperty(
										"EXAM_QZ_PAPERSCORESUBMIT_INTERFACE"),
				param, null);
		// A null result means a failed or non-200 post; the rows stay unsynced and are picked up
		// again by the next call while they are under seven days old.
		if (result != null) {
			handleSubmitResult(result);
		}

	}

	/**
	 * 解析考试成绩提交返回结果，并更新本地记录的提交状态
	 * 
	 * @param result
	 */
	public void handleSubmitResult(String result) {
		try {
			// The reply must be a JSON array of objects each holding paperScoreID and paperViewID;
			// a missing key or other parse error stops the loop, leaving earlier rows updated and
			// later ones unsynced.
			JSONArray array = new JSONArray(result);
			int total = array.length();
			for (int i = 0; i < total; i++) {
				JSONObject item = array.getJSONObject(i);
				String paperScoreId = item.getString("paperScoreID");
				String paperViewId = item.getString("paperViewID");
				updatePaperScoreStatus(paperScoreId, paperViewId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 取出本地的未同步考试成绩记录
	 * 
	 * @param userId
	 * @return
	 */
	public ArrayList<ScoreInfo> queryUnsyncedScores(String userId) {
		ArrayList<ScoreInfo> data = new ArrayList<ScoreInfo>();
		// Selects rows with no server score id, synstatus 0, created less than seven days ago by
		// Julian-day difference, owned by this user and having a matching qz_paper row through the
		// inner join; the column order fixes the cursor indices below.
		String sql = "select a.paperViewid,a.spendtime,a._id,a.paperid,"
				+ " a.cwid from qz_member_paper_score as a inner join qz_paper as b on a.paperviewid "
				+ "= b.paperviewid where a.paperscoreid is null and synstatus = 0 and "
				+ "julianday(datetime('now','localtime'))-julianday(a.CreateTime)< 7"
				+ " and a.userid = '"
				+ escapeSql(userId) + "'";
		Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			ScoreInfo info = new ScoreInfo();
			info.setPaperViewID(cursor.getString(0));
			info.setSpendtime(cursor.getString(1));
			// Column 2 is the local _id, kept as the paper score id until the server assigns one.
			info.setPaperScoreID(cursor.getString(2));
			info.setPaperID(cursor.getString(3));
			info.setCwID(cursor.getString(4));
			info.setUserID(userId);
			data.add(info);
		}
		cursor.close();
		return data;
	}

	/**
	 * 取出本地的考试记录
	 * 
	 * @param paperScoreId
	 * @return
	 */
	public ArrayList<RecordQuestion> queryRecordQuestions(String paperScoreId) {
		ArrayList<RecordQuestion> data = new ArrayList<RecordQuestion>();
		// Joins each answered question to its qz_question row; paperScoreId is compared as a bare
		// number, so it must be the numeric local _id from queryUnsyncedScores.
		String sql = "select a.questionid,a.useranswer, b.parentid, b.quesviewtype, b.questypeid,"
				+ " b.score, b.splitscore,b.answer from qz_member_paper_question as a inner join qz_question "
				+ "as b on a.questionid = b._id where a.paperscoreid = "
				+ paperScoreId;
		Cursor cursor = ExamDatabase.getInstance().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			RecordQuestion q = new RecordQuestion();
			q.setQuestionID(cursor.getString(0));
			q.setUserAnswer(cursor.getString(1));
			q.setParentID(cursor.getString(2));
			q.setQuesViewType(cursor.getString(3));
			q.setQuesType(cursor.getString(4));
			q.setScore(cursor.getString(5));
			q.setSplitScore(cursor.getString(6));
			q.setRightAnswer(cursor.getString(7));
			data.add(q);
		}
		cursor.close();
		return data;
	}

}
