package com.obdera.yuanjian.exam.newexam.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Per-question result, passed as a Parcelable.
 */
public class QuestionResult implements Parcelable {

	public QuestionResult() {
	}

	/**
	 * The write order is index, status, answer, userAnswer, rightAnswer, analysis. CREATOR passes
	 * the values read back in that order to the six-argument constructor, so all three must stay
	 * aligned.
	 */
	public void writeToParcel(Parcel paramParcel, int paramInt) {
		paramParcel.writeInt(this.index);
		paramParcel.writeInt(this.status);
		paramParcel.writeString(this.answer);
		paramParcel.writeString(this.userAnswer);
		paramParcel.writeString(this.rightAnswer);
		paramParcel.writeString(this.analysis);
	}

	public static final Creator<QuestionResult> CREATOR = new Creator<QuestionResult>() {
		public QuestionResult createFromParcel(Parcel paramParcel) {
			// Java evaluates arguments left to right, so the reads follow the write order.
			return new QuestionResult(paramParcel.readInt(), paramParcel.readInt(), paramParcel.readString(), paramParcel.readString(), paramParcel.readString(), paramParcel.readString());
		}

		public QuestionResult[] newArray(int paramInt) {
			return new QuestionResult[paramInt];
		}
	};
	private int index;
	private String analysis;
	private String answer;
	private String rightAnswer;
	private int status;
	private String userAnswer;

	public QuestionResult(int index, int status, String answer, String userAnswer, String rightAnswer, String analysis) {
		this.index = index;
		this.status = status;
		this.answer = answer;
		this.userAnswer = userAnswer;
		this.rightAnswer = rightAnswer;
		this.analysis = analysis;
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
