/*
 * Fetches a lesson test scene by id and turns the JSON reply into a LessonTestScene posted through
 * EventBusUtil. loadTestScene builds the URL with ExamApiParams, issues a GET through
 * StringRequestHelper and, on success, parses the body on a new thread. parseQuestions turns the
 * questionsList array into Question objects, each with its Option list. A scene is posted with the
 * same tag whether or not the reply code is "1", but only a "1" reply carries details and
 * questions. A failed request or a JSONException posts nothing.
 */
package com.obdera.yuanjian.golessons.util;

import android.content.Context;

import com.obdera.yuanjian.exam.request.ExamApiParams;
import com.obdera.yuanjian.golessons.entity.LessonTestScene;
import com.obdera.yuanjian.golessons.entity.Option;
import com.obdera.yuanjian.golessons.entity.Question;
import com.obdera.yuanjian.phone.util.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 加载随堂测
 */
public class LessonTestLoader {

    /**
     * A null array gives an empty list. Missing fields become "" or 0 through optString and
     * optInt. An element that is not a JSON object makes getJSONObject throw, which aborts the
     * whole scene in loadTestScene.
     */
    private List<Question> parseQuestions(JSONArray questionsList) throws JSONException {

        int joQuestionCount = questionsList == null ? 0 : questionsList.length();
        List<Question> questions = new ArrayList<>();

        for (int k = 0; k < joQuestionCount; k++) {
            Question question = new Question();
            JSONObject joObj = questionsList.getJSONObject(k);


            question.setQuestionID(joObj.optString("questionID"));
            question.setParentID(joObj.optString("parentID"));

            question.setQuesTypeID(joObj.optInt("quesType"));
            question.setQuesViewType(joObj.optString("quesViewType"));
            question.setContent(joObj.optString("content"));

            question.setAnswer(joObj.optString("rightAnswer"));
            question.setAnalysis(joObj.optString("analysis"));
            question.setQuesCount(joObj.optString("quesCount"));
            question.setQuesRight(joObj.optString("quesRight"));

            question.setViewTypeName(joObj.optString("viewTypeName"));

            try {
                // The limit is stored as the raw string, for example "" when the key is absent.
                question.setLimitMinute(joObj.optString("limitMinute"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Float.valueOf throws on "" or non-numeric text. The rest of the block is then
                // skipped, so a bad score also leaves splitScore unset; the question is still
                // added.
                question.setScore(Float.valueOf(joObj.optString("score")));
                question.setSplitScore(Float.valueOf(joObj.optString("splitScore")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // parse options.
            List<Option> options = new ArrayList<>();
            // A question without "optionList" is kept with no options.
            JSONArray joOptions = joObj.optJSONArray("optionList");
            int optionsCount = joOptions == null ? 0 : joOptions.length();

            for (int q = 0; q < optionsCount; q++) {
                Option option = new Option();
                JSONObject jo_option = joOptions.optJSONObject(q);

                // The option's id comes from the option object's own "questionID" key.
                option.setId(jo_option.optInt("questionID"));
                option.setOption(jo_option.optString("quesOption"));
                option.setSequence(jo_option.optInt("sequence"));
                option.setValue(jo_option.optString("quesValue"));

                options.add(option);
            }
            question.setOptions(options);

            questions.add(question);


        }
        return questions;
    }


    public void loadTestScene(final Context activity, String sceneId) {
        // The Context is used only to build the request parameters.
        ExamApiParams examApiParams = new ExamApiParams(activity);
        String sceneUrl = examApiParams.getSceneTeachDetail(sceneId);


        StringRequestHelper.get(sceneUrl, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {


                final String text = response;

                // Parsing runs on a new thread, so the event is posted from that thread and not
                // from the callback's thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {

                            JSONObject jo = new JSONObject(text);
                            String code = jo.optString("code");
                            String msg = jo.optString("msg");

                            LessonTestScene lessonTestScene = new LessonTestScene();
                            lessonTestScene.setCode(code);
                            lessonTestScene.setMsg(msg);


                            // Only "1" counts as success. Other codes post a scene holding just
                            // code and msg, so subscribers must check the code.
                            if ("1".equals(code)) {
                                lessonTestScene.setCourseID(jo.optString("courseID"));
                                lessonTestScene.setCwID(jo.optString("cwID"));
                                lessonTestScene.setSceneTeachID(jo.optString("sceneTeachID"));
                                lessonTestScene.setSceneTeachName(jo.optString("sceneTeachName"));
                                lessonTestScene.setSceneTeachTime(jo.optString("sceneTeachTime"));
                                lessonTestScene.setScenTeacheDesc(jo.optString("scenTeacheDesc"));
                                lessonTestScene.setShowAnswer(jo.optString("showAnswer"));

                                // Every loaded scene gets the same fixed type and an empty class
                                // id list.
                                lessonTestScene.setType("2");

                                lessonTestScene.setClassIDs("");

                                JSONArray questionsList = jo.optJSONArray("questionsList");
                                List<Question> questions = parseQuestions(questionsList);
                                lessonTestScene.setQuestionList(questions);
                                EventBusUtil.postEventWithTag(lessonTestScene, "evebt_bug_tag_suitangce");
                            } else {
                                EventBusUtil.postEventWithTag(lessonTestScene, "evebt_bug_tag_suitangce");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();


            }

            // A failed request is ignored, so no event is posted and subscribers never hear back.
            @Override
            public void onFailure() {

            }
        });
    }

}
