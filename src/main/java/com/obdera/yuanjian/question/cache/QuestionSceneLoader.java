/*
 * Loads an in-class test scene. It requests the scene's detail URL and, on success, parses the
 * reply on a new thread into a LessonTestExamScene and a flattened StuCommonQuestion list. The
 * list is saved under QuestionCacheKeys.listCacheKey, the key HomeWorkDoRequest also writes and
 * QuestionCache reads. The scene is then posted on the event bus with the tag
 * "evebt_bug_tag_suitangce". Request failures and JSON or number errors send 12 to the handler,
 * while a reply whose code is not "1" yields neither a message nor an event.
 */
package com.obdera.yuanjian.question.cache;

import android.content.Context;
import android.os.Handler;

import com.obdera.yuanjian.exam.request.ExamApiParams;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.exam.entity.LessonTestExamScene;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.question.bean.StuCommonQuestion;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionSceneLoader {
    /**
     * Builds one Question2 per array entry and returns them sorted. optString turns missing string
     * fields into empty strings, and optInt turns a missing quesType into 0.
     */
    private List<Question2> parseQuestions(JSONArray questionArr) throws JSONException {
        int arrLength = questionArr.length();
        List<Question2> questionList = new ArrayList<>();
        JSONObject jsonObject;
        JSONObject option;
        JSONArray optionList;
        // 解析题json
        for (int i = 0; i < arrLength; i++) {
            Question2 question = new Question2();
            // 解析题干
            jsonObject = questionArr.getJSONObject(i);
            question.setId(jsonObject.optString("questionID"));
            question.setParentId(jsonObject.optString("parentID"));
            question.setQuesTypeId(jsonObject.optInt("quesType"));
            question.setQuesViewType(jsonObject.optString("quesViewType"));
            question.setContent(jsonObject.optString("content"));
            question.setAnswer(jsonObject.optString("rightAnswer"));
            question.setAnalysis(jsonObject.optString("analysis"));
            question.setQuesCount(jsonObject.optString("quesCount"));
            question.setQuesRight(jsonObject.optString("quesRight"));
            question.setViewTypeName(jsonObject.optString("viewTypeName"));

            // 题关联时限
            try {
                question.setLimitMinute(jsonObject.optString("limitMinute"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //题关联分数
            try {
                // Float.valueOf throws on an empty or non-numeric value and the catch swallows it.
                // If only splitScore fails, score has still been set.
                question.setScore(Float.valueOf(jsonObject.optString("score")));
                question.setSplitScore(Float.valueOf(jsonObject.optString("splitScore")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 解析选项
            List<Option2> options = new ArrayList<>();
            // A question without optionList is kept with no options.
            optionList = jsonObject.optJSONArray("optionList");
            int len = optionList == null ? 0 : optionList.length();
            for (int j = 0; j < len; j++) {
                Option2 optionPojo = new Option2();
                option = optionList.optJSONObject(j);
                // optInt gives 0 when the option has no questionID.
                optionPojo.setId(option.optInt("questionID"));
                optionPojo.setOption(option.optString("quesOption"));
                optionPojo.setSequence(option.optInt("sequence"));
                optionPojo.setValue(option.optString("quesValue"));
                options.add(optionPojo);
            }
            question.setOptions(options);
            questionList.add(question);
        }
        // 排序题目列表
        Collections.sort(questionList);
        return questionList ;
    }
    /**
     * Returns at once; the network callback and the parsing thread both run later.
     */
    public void loadScene(final Context context, String questionSceneID,final Handler handler){
        ExamApiParams apiParams = new ExamApiParams(context);
        String url = apiParams.getSceneTeachDetail(questionSceneID);
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String json) {
                // Parsing runs on a new thread, so both the handler and the event bus are reached
                // from that worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log(">]随堂考 请求得到数据");
                        JSONObject resultJson;
                        try {
                            resultJson = new JSONObject(json);
                            String code = resultJson.optString("code");
                            String msg = resultJson.optString("msg");
                            // Only code "1" goes on; any other code ends the thread with no
                            // message and no event.
                            if ("1".equals(code)) {
                                LessonTestExamScene lessonTestExam = new LessonTestExamScene();
                                lessonTestExam.setCourseID(resultJson.optString("courseID"));
                                lessonTestExam.setCwID(resultJson.optString("cwID"));
                                lessonTestExam.setSceneTeachID(resultJson.optString("sceneTeachID"));
                                lessonTestExam.setSceneTeachName(resultJson.optString("sceneTeachName"));
                                lessonTestExam.setSceneTeachTime(resultJson.optString("sceneTeachTime"));
                                lessonTestExam.setCurrentTime(resultJson.optLong("currentTime"));
                                lessonTestExam.setScenTeacheDesc(resultJson.optString("scenTeacheDesc"));
                                lessonTestExam.setShowAnswer(resultJson.optString("showAnswer"));
                                // Every scene loaded here gets type "2" and empty class ids.
                                lessonTestExam.setType("2");
                                lessonTestExam.setClassIDs("");
                                JSONArray questionArr = resultJson.optJSONArray("questionsList");
                                lessonTestExam.setQuestionList(parseQuestions(questionArr));
                                List<StuCommonQuestion> commonQuestionList = new LinkedList<StuCommonQuestion>();
                                StuCommonQuestion stuCommonQuestion = null;
                                for (int i = 0; i < lessonTestExam.getQuestionList().size(); i++) {
                                    stuCommonQuestion = new StuCommonQuestion();
                                    Question2 workQues = lessonTestExam.getQuestionList().get(i);
                                    // Integer.parseInt throws NumberFormatException on an empty or
                                    // non-numeric id; the catch below turns it into message 12.
                                    stuCommonQuestion.parentID = Integer.parseInt(workQues.getParentId());
                                    stuCommonQuestion.questionID = Integer.parseInt(workQues.getId());
                                    stuCommonQuestion.rightAnswer = workQues.getAnswer();
                                    stuCommonQuestion.answer = workQues.getAnswer();
                                    // quesTypeID is taken from quesViewType, not quesType, so
                                    // QuestionCache's checks for 4 and 5 see this value.
                                    stuCommonQuestion.quesTypeID = Integer.parseInt(workQues.getQuesViewType());
                                    stuCommonQuestion.viewTypeName = workQues.getViewTypeName();
                                    stuCommonQuestion.content = workQues.getContent();
                                    stuCommonQuestion.analysis = workQues.getAnalysis();
                                    stuCommonQuestion.quesViewType = Integer.parseInt(workQues.getQuesViewType());
                                    // Scores are whatever parseQuestions set, or Question2's
                                    // defaults if parsing them failed there.
                                    stuCommonQuestion.splitScore = workQues.getSplitScore();
                                    stuCommonQuestion.score = workQues.getScore();
                                    List<StuCommonQuestion.QuestionOption> questionOptions = new ArrayList<StuCommonQuestion.QuestionOption>();
                                    for (int j = 0; j < workQues.getOptions().size(); j++) {
                                        Option2 option2 = workQues.getOptions().get(j);
                                        StuCommonQuestion.QuestionOption option1 = new StuCommonQuestion.QuestionOption();
                                        option1.questionID = option2.getId();
                                        option1.quesOption = option2.getOption();
                                        option1.sequence = option2.getSequence();
                                        option1.quesValue = option2.getValue();
                                        questionOptions.add(option1);
                                    }
                                    stuCommonQuestion.questionOptionList = questionOptions;
                                    commonQuestionList.add(stuCommonQuestion);
                                }
                                // Overwrites the shared question list; QuestionCache.refreshCache
                                // has to run afterwards before its indexes reflect this scene.
                                AppPreferences.getInstance3().putString(QuestionCacheKeys.listCacheKey,CommonUtil.debugString(commonQuestionList));
                                // The scene reaches callers only through the event bus, where
                                // subscribers match it by this tag.
                                EventBusUtil.postEventWithTag(lessonTestExam, "evebt_bug_tag_suitangce");
                            }
                        } catch (JSONException | NumberFormatException e) {
                            // Only JSON and number-format errors are caught here; any other
                            // runtime exception ends the thread without a message.
                            handler.sendEmptyMessage(12);
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                // A request failure sends the same 12 as a parse error, so the handler cannot tell
                // the two apart.
                handler.sendEmptyMessage(12);
            }
        });
    }
}
