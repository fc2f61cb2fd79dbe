/*
 * Carries one question's outcome (its index, status code, answer texts and analysis) across
 * Android components as a Parcelable built from the six-argument constructor.
 */
package com.obdera.yuanjian.exam.newexam.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionResult implements Parcelable {

	public QuestionResult() {
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.index);
		dest.writeInt(this.status);
		dest.writeString(this.answer);
		dest.writeString(this.userAnswer);
		dest.writeString(this.rightAnswer);
		dest.writeString(this.analysis);
	}

	/**
	 * Java evaluates arguments left to right, so the six reads happen in the order writeToParcel
	 * wrote index, status, answer, userAnswer, rightAnswer and analysis, and the constructor takes
	 * them in that same order.
	 */
	public static final Creator<QuestionResult> CREATOR = new Creator<QuestionResult>() {
		public QuestionResult createFromParcel(Parcel source) {
			return new QuestionResult(source.readInt(), source.readInt(), source.readString(), source.readString(), source.readString(), source.readString());
		}

		public QuestionResult[] newArray(int size) {
			return new QuestionResult[size];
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
