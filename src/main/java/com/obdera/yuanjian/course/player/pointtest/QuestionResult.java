/*
 * Holds one question's graded result: id, score, the user's answer, the correct answer, the
 * analysis and the title. It is Parcelable so it can travel in a Bundle or Intent, and
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.obdera.yuanjian.course.player.pointtest;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionResult implements Parcelable {
    private int questionId;
    private int score;
    private String userAnswer;
    private String correctAnswer;
    private String analysis;
    private String title;

    public QuestionResult() {

    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two ints and then four strings; createFromParcel reads them in the same order.
        dest.writeInt(questionId);
        dest.writeInt(score);
        dest.writeString(userAnswer);
        dest.writeString(correctAnswer);
        dest.writeString(analysis);
        dest.writeString(title);
    }

    public static final Parcelable.Creator<QuestionResult> CREATOR = new Creator<QuestionResult>() {
        @Override
        public QuestionResult[] newArray(int size) {
            return new QuestionResult[size];
        }

        @Override
        public QuestionResult createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads fill the constructor parameters
            // in the order writeToParcel wrote them. Reordering either side shifts every field.
            QuestionResult questionResult = new QuestionResult(
                    source.readInt(), source.readInt(), source.readString(),
                    source.readString(), source.readString(), source.readString());
            return questionResult;
        }
    };

    public QuestionResult(int questionId, int score, String userAnswer,
                          String correctAnswer, String analysis, String title) {
        this.questionId = questionId;
        this.score = score;
        this.userAnswer = userAnswer;
        this.correctAnswer = correctAnswer;
        this.analysis = analysis;
        this.title = title;
    }
}
