/*
 * Keeps what a user answered for one question, with the correct answer, score, subjective flag,
 * uploaded pictures and classification results. It is Serializable so a whole answer map can be
 * saved. resolveAnswerResult turns these into a result code, preferring a result set explicitly
 * through setAnswerResult over comparing answers.
 */
package com.obdera.yuanjian.exam.newexam.data.entity;

import android.text.TextUtils;

import com.obdera.yuanjian.exam.fenluti.bean.Classify;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户保存用户的选项
 * 还有填空图片的字段
 */
public class UserAnswer implements Serializable {

	/**
	 * 选择的选项，比如ABCD，多选的话ABC
	 */
	private String userAnswer;
	/**
	 * 题目含本模块题目唯一标记（questionNameID）
	 */
	private String questionId;
	/**
	 * 该题目正确的答案
	 */
	private String rightAnswer;
	/**
	 * 该题目用户得分
	 */
	private float userScore;
	/**
	 * 是否是主观题
	 */
	private boolean subjective = false;
	/**
	 * 答案结果 1 回答正确 -1 回答错误 0 未回答
	 */
	private int answerResult;
	/**
	 * 分类结果集
	 */
	ArrayList<Classify> fenluResults;
	/**
	 * 上传图片的需要
	 */
	private List<String> userPics;

	/**
	 * 答案列表
	 */
	private List<String> answerList;

	/**
	 * 存储答案
	 */
	private String answer;

	/**
	 * Leaves every field at its default: answerResult 0 and subjective false.
	 */
	public UserAnswer() {
		super();
	}

	public String getAnswer() {
		return answer;
	}

	public int getAnswerResult() {
		return answerResult;
	}

	public List<String> getAnswerList() {
		return answerList;
	}

	public ArrayList<Classify> getFenluResults() {
		return fenluResults;
	}

	public String getQuestionId() {
		return questionId;
	}

	public boolean isSubjective() {
		return subjective;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public List<String> getUserPics() {
		return userPics;
	}

	public float getUserScore() {
		return userScore;
	}

	/**
	 * Prefers a result stored through setAnswerResult; only when it is 0 is one derived from the
	 * answers.
	 */
	public int resolveAnswerResult() {

		//如果result是0，先判断右边的答案
		if (answerResult != 0) {
			return answerResult;
		} else {
			//如果右边的答案为空！
			if (TextUtils.isEmpty(rightAnswer)) {
				if (answerResult == 1) {

					return 1;
				} else {
					return -1;

				}
			} else {
				String user = getUserAnswer();//选择的结果

				// An empty or null user answer gives 2.
				if (TextUtils.isEmpty(user)) {
					return 2;
				} else {
					// Subjective answers are not compared with rightAnswer; any non-empty one
					// gives 11.
					if (subjective) {
						return 11;
					} else {
						// Exact, case-sensitive comparison: right answer "AB" with user answer
						// "BA" gives -1.
						if (user.equals(rightAnswer)) {
							return 1;
						} else {
							return -1;
						}
					}

				}
			}
		}


	}

	/**
	 * 作答结果 1 回答正确 -1 回答错误 0 未回答
	 *
	 * @param answerResult
	 */
	public void setAnswerResult(int answerResult) {
		this.answerResult = answerResult;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public void setUserPics(List<String> userPics) {
		this.userPics = userPics;
	}

	public void setUserScore(float userScore) {
		this.userScore = userScore;
	}

	public void setSubjective(boolean subjective) {
		this.subjective = subjective;
	}

	@Override
	public String toString() {
		return "UserAnswer{" +
				"userAnswer='" + userAnswer + '\'' +
				", questionId='" + questionId + '\'' +
				", rightAnswer='" + rightAnswer + '\'' +
				", userScore=" + userScore +
				", isZhuGuanQues=" + subjective +
				", answerResult=" + answerResult +
				", fenluResults=" + fenluResults +
				", userPics=" + userPics +
				", answer=" + answer +
				'}';
	}

	public void setFenluResults(ArrayList<Classify> fenluResults) {
		this.fenluResults = fenluResults;
	}

	public void setAnswerList(List<String> answerList) {
		this.answerList = answerList;
	}

	/**
	 * 保存用户选择的答案和题目正确答案
	 *
	 * @param questionId  题目id
	 * @param rightAnswer 题目正确答案
	 * @param userAnswer  用户答案
	 * @param isZhuGuan   是否是主观题
	 */
	public UserAnswer(String questionId, String rightAnswer, String userAnswer, boolean isZhuGuan) {
		// answerResult stays 0, so resolveAnswerResult derives the result from these answers.
		this.questionId = questionId;
		this.rightAnswer = rightAnswer;
		this.userAnswer = userAnswer;
		this.subjective = isZhuGuan;
	}
}
