/*
 * Keeps process-wide static indexes over the question list that the loaders store under
 * QuestionCacheKeys.listCacheKey. refreshCache rereads that list and rebuilds the ordered id list,
 * the per-question part and numbering info, and the user-answer records, and it can also collect
 * error records. findQuestion rereads the list and converts the matching entry into a Question2.
 * Its question count comes from the last refreshCache, so a refresh should run before lookups.
 */
package com.obdera.yuanjian.question.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obdera.yuanjian.exam.entity.ErrorQuestion;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.homework.entity.QuestionArray;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.question.bean.StuCommonQuestion;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 缓存题目列表，整理题号、分区及用户答题信息
 *
 */
public class QuestionCache {


    /**
     * Ids in display order: each standalone top-level question and each child of a compound, but
     * never the compound itself.
     */
    public static ArrayList<String> questionIds = new ArrayList();

    /**
     * One answer record per question id, for every entry whose quesTypeID is not 5.
     */
    public static HashMap<String, UserAnswer> examQuestions = new HashMap();

    /**
     * Part name, part index, question index and child index for each id that is in questionIds.
     */
    public static HashMap<String, QuestionArray> questionInfos = new HashMap();

    /**
     * Keeps growing across refreshes, because refreshCache never clears it; entries are added only
     * while collectErrors is true.
     */
    public static ArrayList<ErrorQuestion> errorQuestions = new ArrayList();

    /**
     * A one-shot switch: refreshCache resets it to false at its end, so it must be set again
     * before each refresh that should collect errors.
     */
    public static boolean collectErrors = false;

    /**
     * When collectErrors is set an ErrorQuestion is also filled in and stored in errorQuestions.
     */
    private static void putExamQuestion(StuCommonQuestion tryQuestion) {
        if (collectErrors) {
            ErrorQuestion errorQuestion = new ErrorQuestion();
            errorQuestion.setLocationDesc(tryQuestion.locationDesc);
            errorQuestion.setUserAnswer(tryQuestion.userAnswer);
            errorQuestion.setUserID(PageExtra.getUid());
            errorQuestion.setQuestionID("" + tryQuestion.questionID);
            errorQuestions.add(errorQuestion);
        }
        UserAnswer userAnswer = new UserAnswer();
        userAnswer.setQuestionId("" + tryQuestion.questionID);
        userAnswer.setUserAnswer(tryQuestion.userAnswer);
        double score = tryQuestion.userScore;  //用户做答得分

        // A zero score is stored as 0f; any other value is narrowed to float.
        if (score == 0.0) {
            userAnswer.setUserScore(0f);
        } else {
            userAnswer.setUserScore((float) score);
        }
        userAnswer.setRightAnswer(tryQuestion.rightAnswer);
        userAnswer.setAnswerResult(tryQuestion.ansResult); //用户做答结果
        // Question type 4 is flagged as subjective; other types leave the flag at its default.
        if (tryQuestion.quesTypeID == 4) {
            userAnswer.setSubjective(true);
        }
        examQuestions.put(userAnswer.getQuestionId(), userAnswer);
    }

    public static Question2 findQuestion(String questionId) {
        // Reparses the whole stored list on each call and returns the first entry whose id
        // matches, or null.
        LinkedList<StuCommonQuestion> commonQuestionList = JSON.parseObject(AppPreferences.getInstance3().getString(QuestionCacheKeys.listCacheKey, ""), new TypeReference<LinkedList<StuCommonQuestion>>() {
        });
        for (int i = 0; i < commonQuestionList.size(); i++) {
            StuCommonQuestion stuCommonQuestion = commonQuestionList.get(i);
            if (questionId.equals("" + stuCommonQuestion.questionID)) {
                //找到问题
                return toHomeWorkQuestion(stuCommonQuestion);
            }
        }
        return null;

    }


    public static void refreshCache() {
        // The three indexes are cleared before the rebuild, so afterwards they hold only entries
        // from the list read here.
        List<StuCommonQuestion> stuCommonQuestionList = JSON.parseObject(AppPreferences.getInstance3().getString(QuestionCacheKeys.listCacheKey, ""), new TypeReference<List<StuCommonQuestion>>() {
        });
        questionIds.clear();
        examQuestions.clear();
        questionInfos.clear();
        String lastViewTypeName = null;

        int questionIndex = 0;
        int partIndex = 0;
        boolean isFirstQuestion = true;
        for (int i = 0; i < stuCommonQuestionList.size(); i++) {
            StuCommonQuestion tryQuestion = stuCommonQuestionList.get(i);
            int parentId = tryQuestion.parentID; //父节点试题ID
            // Counted for top-level entries only, so children share their compound's number;
            // numbering within a part is only reset when a new part opens.
            if (parentId == 0) {
                questionIndex++;
            }
            String qid = "" + tryQuestion.questionID;
            // Example: for A (single, view X), then compound C with children C1 and C2 (view Y), A
            // opens part 1 as question 1. C raises questionIndex to 2, but clears
            // lastViewTypeName, so C1 opens part 2 and resets questionIndex to 1. C1 and C2 then
            // get childIndex 1 and 2.
            if (5 == tryQuestion.quesTypeID) {
                //复合题
                if (isFirstQuestion) {
                    // Only the first compound clears lastViewTypeName. Later compounds keep the
                    // current part name, so their children join that part and take the running
                    // questionIndex.
                    isFirstQuestion = false;
                    //查询子题，赋予子题的父名称
                    lastViewTypeName = null;
                }
                int qindex = 0;
                // Scans the whole list for children on each compound, so children are found in
                // list order wherever they sit.
                for (int j = 0; j < stuCommonQuestionList.size(); j++) {
                    StuCommonQuestion questionDetail = stuCommonQuestionList.get(j);
                    if (tryQuestion.questionID == questionDetail.parentID) {
                        String cid = "" + questionDetail.questionID;
                        if (lastViewTypeName == null) {
                            lastViewTypeName = questionDetail.viewTypeName;
                            partIndex++;
                            questionIndex = 1;
                        }
                        qindex++;
                        QuestionArray info = new QuestionArray();
                        info.setQuestionId(cid);
                        info.setPartName(lastViewTypeName);
                        info.setChildIndex(qindex);
                        info.setPartIndex(partIndex);
                        info.setQuestionIndex(questionIndex);
                        questionInfos.put(cid, info);
                        questionIds.add("" + cid);
                    }

                }
            } else if (parentId == 0) {
                //单一题
                if (lastViewTypeName == null || !lastViewTypeName.equals(tryQuestion.viewTypeName)) {
                    lastViewTypeName = tryQuestion.viewTypeName;
                    partIndex++;
                    questionIndex = 1;
                }
                QuestionArray info = new QuestionArray();
                info.setQuestionId(qid);
                info.setPartName(lastViewTypeName);
                info.setChildIndex(0);
                info.setPartIndex(partIndex);
                info.setQuestionIndex(questionIndex);
                questionInfos.put(qid, info);
                questionIds.add("" + qid);
            }

            //整理问题的容器
            if (tryQuestion.quesTypeID != 5) { // 复合题不需要处理，这是容器
                putExamQuestion(tryQuestion);
            }
        }

        collectErrors = false;

    }

    private static Question2 toHomeWorkQuestion(StuCommonQuestion stuCommonQuestion) {

        Question2 question2 = new Question2();
        question2.setId(stuCommonQuestion.questionID + "");

        question2.setContent(stuCommonQuestion.content);
        question2.setAnswer(stuCommonQuestion.answer);
        question2.setUserAnswer(stuCommonQuestion.userAnswer);
        question2.setAnalysis(stuCommonQuestion.analysis);

        question2.setQuesTypeId(stuCommonQuestion.quesTypeID);
        question2.setParentId(stuCommonQuestion.parentID + "");
        question2.setQuesViewType(stuCommonQuestion.quesViewType + "");
        question2.setSplitScore((float) stuCommonQuestion.splitScore);
        question2.setScore((float) stuCommonQuestion.score);

        question2.setViewTypeName(stuCommonQuestion.viewTypeName);
        question2.setQuesRight(stuCommonQuestion.quesRight);
        // The count is the size of questionIds from the last refreshCache, not the size of the
        // list findQuestion read.
        question2.setQuesCount(questionIds.size()+"");

        List<Option2> option2List = new ArrayList<Option2>();
        // Expects questionOptionList to be non-null; HomeWorkDoRequest and QuestionSceneLoader
        // both store a list there, possibly an empty one.
        for (int i = 0; i < stuCommonQuestion.questionOptionList.size(); i++) {
            StuCommonQuestion.QuestionOption questionOption = stuCommonQuestion.questionOptionList.get(i);
            Option2 option2 = new Option2();
            option2.setId(questionOption.questionID);
            option2.setOption(questionOption.quesOption);
            option2.setSequence(questionOption.sequence);
            option2.setValue(questionOption.quesValue);
            option2List.add(option2);
        }
        question2.setOptions(option2List);
        return question2;
    }
}
