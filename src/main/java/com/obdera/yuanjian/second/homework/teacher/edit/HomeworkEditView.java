package com.obdera.yuanjian.second.homework.teacher.edit;

import com.obdera.yuanjian.callback.ResultCallback;
import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * View for the homework or exam edit screen, shown by its presenter.
 */
interface HomeworkEditView extends ResultCallback {

    void showScores(LinkedHashMap<Integer, Float> scoreMap,String score,int questionCount);
    /**
     * 显示作业或考试信息
     *
     * @param paperName 名称
     * @param weight 该作业或考试所占百分比
     */
    void showPaperInfo(String paperName, String weight,String paperId, String workId);

    /**
     * Returns the question groups currently shown on screen.
     */
    ArrayList<QuestionPart> getQuestions();

    ArrayList<Integer> getQuestionIds();

    /**
     * 更新题数
     *
     * @param type          题型
     * @param questionCount 该题型总数
     * @param startSnId     该题型起始题号
     */
    void updateQuestionCount(int type, int questionCount, int startSnId);

    void dismissLoading();

    /** Loads the paper's questions (the ResultCallback's onFailed is the presenter's request). */
    default void loadData() {
        onFailed();
    }
}
