/*
 * Fetches an in-class test by its scene id, turns the reply into a LessonTestExamScene with its
 * questions and options, and posts it on the event bus. loadScene sends a GET through
 * StringRequestHelper and, on success, parses on a new thread; only a reply with code "1" is used.
 * parseQuestions saves each question through ExamRecordDao while building the list. It then sorts
 * the list by Question2's own ordering before the list is attached to the scene. A failed request,
 * another code or a JSON error posts nothing.
 */
package com.obdera.yuanjian.exam.request;

import android.content.Context;

import com.obdera.log.Logger2;
import com.obdera.yuanjian.exam.entity.LessonTestExamScene;
import com.obdera.yuanjian.db.ExamRecordDao;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.phone.util.EventBusUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneTestLoader {

    /**
     * An item that is not a JSON object makes getJSONObject throw; parsing then stops and the
     * caller posts nothing, while questions already saved stay in the database.
     */
    private List<Question2> parseQuestions(JSONArray array) throws JSONException {
        int quesLen = array.length();
        List<Question2> questionList = new ArrayList<>();
        for (int i = 0; i < quesLen; i++) {
            Question2 question = new Question2();
            JSONObject questionJson = array.getJSONObject(i);
            question.setId(questionJson.optString("questionID"));
            question.setParentId(questionJson.optString("parentID"));
            // quesType is read with optInt, so a missing value becomes 0 instead of failing the
            // parse.
            question.setQuesTypeId(questionJson.optInt("quesType"));
            question.setQuesViewType(questionJson.optString("quesViewType"));
            question.setContent(questionJson.optString("content"));
            question.setAnswer(questionJson.optString("rightAnswer"));
            question.setAnalysis(questionJson.optString("analysis"));
            question.setQuesCount(questionJson.optString("quesCount"));
            question.setQuesRight(questionJson.optString("quesRight"));
            question.setViewTypeName(questionJson.optString("viewTypeName"));
            try {
                question.setLimitMinute(questionJson.optString("limitMinute"));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // A missing score reads as "", so Float.valueOf throws and the catch leaves score
                // and splitScore unset; e.g. score "5" with splitScore "" sets only the score.
                question.setScore(Float.valueOf(questionJson.optString("score")));
                question.setSplitScore(Float.valueOf(questionJson.optString
                        ("splitScore")));

            } catch (Exception e2) {
                e2.printStackTrace();
            }
            List<Option2> quesOptionList = new ArrayList<>();
            JSONArray optionArray = questionJson.optJSONArray("optionList");
            // A question without "optionList" gives null here and is kept with no options.
            int optionLen = optionArray == null ? 0 : optionArray.length();
            for (int j = 0; j < optionLen; j++) {
                Option2 quesOption = new Option2();
                JSONObject optionObj = optionArray.optJSONObject(j);
                quesOption.setId(optionObj.optInt("questionID"));
                quesOption.setOption(optionObj.optString("quesOption"));
                quesOption.setSequence(optionObj.optInt("sequence"));
                quesOption.setValue(optionObj.optString("quesValue"));
                quesOptionList.add(quesOption);
            }
            question.setOptions(quesOptionList);
            // Questions are saved in reply order before sorting, so the database rows do not
            // depend on the sorted order.
            ExamRecordDao.saveQuestion(question);
            questionList.add(question);
        }
        // Collections.sort uses Question2's natural ordering, so the returned list can differ from
        // the order in the reply.
        Collections.sort(questionList);
        return questionList;
    }

    public void loadScene(final Context context,String sceneTeachId) {
        ExamApiParams paramsBuilder = new ExamApiParams(context);
        String url = paramsBuilder.getSceneTeachDetail(sceneTeachId);
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // Parsing and database writes are moved to a new thread, and the result leaves it
                // only through the event bus post.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log(">]随堂考 请求得到数据");
                        try {
                            JSONObject resultObj = new JSONObject(response);
                            String code = resultObj.optString("code");
                            resultObj.optString("msg");
                            if ("1".equals(code)) {
                                // 解析题目数据
                                LessonTestExamScene scene = new LessonTestExamScene();
                                scene.setCourseID(resultObj.optString("courseID"));
                                scene.setCwID(resultObj.optString("cwID"));
                                scene.setSceneTeachID(resultObj.optString("sceneTeachID"));
                                scene.setSceneTeachName(resultObj.optString("sceneTeachName"));
                                scene.setSceneTeachTime(resultObj.optString("sceneTeachTime"));
                                scene.setCurrentTime(resultObj.optLong("currentTime"));
                                scene.setScenTeacheDesc(resultObj.optString("scenTeacheDesc"));
                                scene.setShowAnswer(resultObj.optString("showAnswer"));
                                // Every scene built here gets type "2" and an empty classIDs
                                // string.
                                scene.setType("2");
                                scene.setClassIDs("");
                                // A missing questionsList becomes an empty array, so the scene is
                                // still posted, with no questions.
                                JSONArray array = resultObj.optJSONArray("questionsList");
                                if (array == null) {
                                    array = new JSONArray();
                                }
                                List<Question2> list = parseQuestions(array);
                                scene.setQuestionList(list);
                                // Subscribers receive the scene by this exact tag string.
                                EventBusUtil.postEventWithTag(scene, "evebt_bug_tag_suitangce");
                                Logger2.log(">] 随堂考 做题量","size="+array.length());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure() {

            }
        });

    }

}
