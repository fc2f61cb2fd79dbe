/*
 * Handles the server reply to submitRecords for pushed questions. Code 1 sends message 1031 so the
 * activity opens the result list, and starts SaveRecordsThread with the returned SceneTeachUserID.
 * Code "101" runs a SessionManager check whose retry resubmits through RetryAfterLoginListener,
 * and any other code sends 1032. The records and answers JSON are kept so that a retry sends
 * exactly what was first submitted.
 */
package com.obdera.yuanjian.homework.ui;

import com.obdera.log.Logger2;
import com.obdera.yuanjian.user.session.SessionManager;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitResponseListener implements Response.Listener<String> {
    /**
     * Holds the RecordResult list; SaveRecordsThread casts it back when saving.
     */
    final ArrayList records;
    final String answersJson;
    final HomeworkChapterExamActivity activity;
    SubmitResponseListener(HomeworkChapterExamActivity examActivity, ArrayList recordList, String answers) {
        activity = examActivity;
        records = recordList;
        answersJson = answers;
    }

    @Override
    public void onResponse(String returnJson) {
        try {
            JSONObject result = new JSONObject(returnJson);
            Logger2.debug("url", returnJson);
            if (result.optInt("code") == 1) {
                activity.mainHandler.sendEmptyMessage(1031);
                final String workId = result.optString("SceneTeachUserID");
                new SaveRecordsThread(this, workId).start();
                Logger2.info("HomeworkChapterExamActivity","提交成功");
            } else {
                // The code is compared as text here, while success above is read as an int.
                if ("101".equals(result.optString("code"))) {
                    SessionManager manager = new SessionManager();
                    RetryAfterLoginListener retryListener = new RetryAfterLoginListener(this);
                    manager.setCallback(retryListener);
                    manager.checkTask();

                } else {
                    activity.mainHandler.sendEmptyMessage(1032);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
