/*
 * Carries the display pieces of one answered question: course and paper names, the stem, the
 * options, the correct answer, an explanation, two answer texts and whether it was submitted. Each
 * is plain data set one field at a time; nothing here formats, checks or links the values.
 */
package com.obdera.yuanjian.homework.entity;

import java.io.Serializable;

//试题详情实体类
public class QuestionDetail implements Serializable{

    /**课程名称*/
    private String courseName;
    /**作答内容*/
    private String answerText;
    /**是否已提交*/
    private boolean submitted;
    /**试题选项*/
    private String optionText;
    /**试题题干*/
    private String stemText;
    /**正确答案*/
    private String correctAnswer;
    /**试题解析*/
    private String explanation;
    //试卷名称
    private String paperName;
    /**
     * A separate field from answerText; setting one leaves the other untouched.
     */
    private String userAnswerText;

    public String getCourseName() {
        return courseName;
    }

    public String getAnswerText() {
        return answerText;
    }



    /**
     * The options come as one string rather than as a list of Option2 objects.
     */
    public String getOptionText() {
        return optionText;
    }

    public String getStemText() {
        return stemText;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getPaperName() {
        return paperName;
    }
    /**
     * Boolean getter in the is-form; false until setSubmitted(true) is called.
     */
    public boolean isSubmitted() {
        return submitted;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }


    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public void setStemText(String stemText) {
        this.stemText = stemText;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setUserAnswerText(String userAnswerText) {
        this.userAnswerText = userAnswerText;
    }


}
