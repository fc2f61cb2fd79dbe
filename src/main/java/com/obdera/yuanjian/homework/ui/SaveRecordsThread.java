/*
 * Stores a pushed-question submit locally on its own thread once the server accepts it. Each
 * submitted RecordResult is saved under the work id, given as the last argument with the other id
 * arguments empty. Then every question the activity holds has its options and itself saved, and
 * each unanswered question gets a result carrying only the user and question ids, saved under the
 * same work id.
 */
package com.obdera.yuanjian.homework.ui;

import com.obdera.yuanjian.exam.entity.QuestionOption;
import com.obdera.yuanjian.exam.entity.RecordResult;
import com.obdera.yuanjian.db.ExamRecordDao;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.ArrayList;
import java.util.List;

class SaveRecordsThread extends Thread {
    /**
     * The SceneTeachUserID returned by the server for this submit.
     */
    final String workId;
    final SubmitResponseListener listener;
    SaveRecordsThread(SubmitResponseListener responseListener, String sceneTeachUserId) {
        listener = responseListener;
        workId = sceneTeachUserId;
    }

    public void run() {
        // Ids of submitted answers, used to find the questions that still need an empty result.
        List<String> doneQuestionIds = new ArrayList<String>();
        for (RecordResult r: (ArrayList<RecordResult>) listener.records) {
            ExamRecordDao.saveRecordResult(r, "", "", "", workId);
            doneQuestionIds.add(r.getQuestionID());
        }
        // Reads the activity's question list when the thread runs, not when the submit was made.
        if (listener.activity.questions != null && listener.activity.questions.size() > 0) {
            for (Question2 question: listener.activity.questions) {
                for (Option2 option: question.getOptions()) {
                    QuestionOption opt = new QuestionOption();
                    opt.setQuesOption(option.getOption());
                    opt.setQuestionId(option.getId() + "");
                    opt.setQuesValue(option.getValue());
                    opt.setSequence(option.getSequence() + "");
                    ExamRecordDao.saveQuestionOption(opt);
                }
                if (!doneQuestionIds.contains(question.getId())) {
                    RecordResult result = new RecordResult();
                    result.setUserID(PageExtra.getUid());
                    result.setQuestionID(question.getId());
                    ExamRecordDao.saveRecordResult(result, "", "", "", workId);
                }
                ExamRecordDao.saveQuestion(question);
            }
        }
    }
}
