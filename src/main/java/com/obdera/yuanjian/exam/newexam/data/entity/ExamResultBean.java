/*
 * Holds the totals of one finished exam (question counts, score, right rate, time spent and paper
 * identity) and carries them between Android components as a Parcelable. Values go in through
 * setters. They are written to a Parcel and read back from it field by field in one fixed order.
 */
package com.obdera.yuanjian.exam.newexam.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 考试结果的bean
 */

public class ExamResultBean implements Parcelable {


	/**
	 * doneQuesCount is only set, and paperName and paperId are assigned only by the parcel
	 * constructor; all three are read only by toString and writeToParcel.
	 */
	private int totalQuesCount;
	private int doneQuesCount;
	private int rightAnswerCount;
	private int wrongAnswerCount;
	private float examScore;
	private double rightRate;
	private int spendTimeSecond;
	private String paperName;
	private String paperId;

	public ExamResultBean() {
	}

	public float getExamScore() {
		return examScore;
	}

	public int getRightAnswerCount() {
		return rightAnswerCount;
	}

	public double getRightRate() {
		return rightRate;
	}

	public int getSpendTimeSecond() {
		return spendTimeSecond;
	}

	public int getTotalQuesCount() {
		return totalQuesCount;
	}

	public int getWrongAnswerCount() {
		return wrongAnswerCount;
	}

	public void setDoneQuesCount(int doneQuesCount) {
		this.doneQuesCount = doneQuesCount;
	}


	public void setExamScore(float examScore) {
		this.examScore = examScore;
	}

	public void setRightAnswerCount(int rightAnswerCount) {
		this.rightAnswerCount = rightAnswerCount;
	}

	public void setRightRate(double rightRate) {
		this.rightRate = rightRate;
	}

	public void setSpendTimeSecond(int spendTimeSecond) {
		this.spendTimeSecond = spendTimeSecond;
	}

	public void setTotalQuesCount(int totalQuesCount) {
		this.totalQuesCount = totalQuesCount;
	}

	public void setWrongAnswerCount(int wrongAnswerCount) {
		this.wrongAnswerCount = wrongAnswerCount;
	}


	@Override
	public String toString() {
		return "ExamResultBean{" +
				"totalQuesCount=" + totalQuesCount +
				", doneQuesCount=" + doneQuesCount +
				", rightAnswerCount=" + rightAnswerCount +
				", wrongAnswerCount=" + wrongAnswerCount +
				", examScore=" + examScore +
				", rightRate=" + rightRate +
				", spendTimeSecond=" + spendTimeSecond +
				", paperName='" + paperName + '\'' +
				", paperId='" + paperId + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write must match the reads in the parcel constructor in order and type: examScore
		// is a float and rightRate a double, so swapping or retyping one field shifts every later
		// value.
		dest.writeInt(this.totalQuesCount);
		dest.writeInt(this.doneQuesCount);
		dest.writeInt(this.rightAnswerCount);
		dest.writeInt(this.wrongAnswerCount);
		dest.writeFloat(this.examScore);
		dest.writeDouble(this.rightRate);
		dest.writeInt(this.spendTimeSecond);
		dest.writeString(this.paperName);
		dest.writeString(this.paperId);
	}

	protected ExamResultBean(Parcel in) {
		this.totalQuesCount = in.readInt();
		this.doneQuesCount = in.readInt();
		this.rightAnswerCount = in.readInt();
		this.wrongAnswerCount = in.readInt();
		this.examScore = in.readFloat();
		this.rightRate = in.readDouble();
		this.spendTimeSecond = in.readInt();
		this.paperName = in.readString();
		this.paperId = in.readString();
	}

	/**
	 * Parcel uses createFromParcel to rebuild a bean and newArray for typed arrays.
	 */
	public static final Creator<ExamResultBean> CREATOR = new Creator<ExamResultBean>() {
		@Override
		public ExamResultBean createFromParcel(Parcel source) {
			return new ExamResultBean(source);
		}

		@Override
		public ExamResultBean[] newArray(int size) {
			return new ExamResultBean[size];
		}
	};
}
