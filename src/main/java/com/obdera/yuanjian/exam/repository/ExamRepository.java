/*
 * Builds signed parameter maps for exam-paper calls and hands them to an ExamMakeApi Retrofit
 * interface that returns RxJava Observables. Each method first runs update() from BaseRepository.
 * It then hashes userId, platformSource, version, time, personKey and token with MD5 into pkey.
 * Starting from getPublicMap(), it adds pkey and its own fields with putItem and returns the API's
 * Observable to the caller.
 */
package com.obdera.yuanjian.exam.repository;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.check.api.RetrofitClient;
import com.obdera.yuanjian.second.api.BaseBean;
import com.obdera.yuanjian.second.api.BaseRepository;
import com.obdera.yuanjian.second.api.apis.ExamMakeApi;
import com.obdera.yuanjian.second.module.ChangeQuestionResultBean;
import com.obdera.yuanjian.second.module.ExamQuestionsBean;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;

import java.util.Map;

public class ExamRepository extends BaseRepository {

    private ExamMakeApi examApi;

    public ExamRepository() {
        // One API proxy per repository, made from the shared RetrofitClient instance.
        examApi = RetrofitClient.getInstance().create(ExamMakeApi.class);
    }

    /**
     * 换一组
     */
    public Observable<ChangeQuestionResultBean> changeQuestion(String userId, String paperId,
                                                                     String questionId, String quesType, String totalMinute, String limitMinute) {
        update();
        // Only the user id varies across these signatures; paper and question ids are sent but are
        // not part of the hashed string.
        String keyString = userId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "paperID", paperId);
        putItem(map, "questionID", questionId);
        putItem(map, "quesType", quesType);
        putItem(map, "totalMinute", totalMinute);
        putItem(map, "limitMinute", limitMinute);
        // The Observable is returned as is, with no scheduler or error handling applied here, so
        // both are left to the subscriber.
        return examApi.changeQuestion(map);
    }

    /**
     * 获取考试试卷详情
     */
    public Observable<ExamQuestionsBean> getExamQuestions(String userId, String paperId,
                                                                String cwId, String cwareId, String isSet) {
        update();
        String keyString = userId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "paperID", paperId);
        putItem(map, "cwID", cwId);
        putItem(map, "cwareID", cwareId);
        putItem(map, "isSet", isSet);
        // Logs every parameter, pkey included, as a JSON string before the call is built.
        LogUtil.log(">] getExamQuestions 参数=" + JSON.toJSONString(map));
        return examApi.getExamQuestions(map);
    }

    /**
     * 修改题目分数
     */
    public Observable<ChangeQuestionResultBean> modifyScore(String userId, String paperId,
                                                                  String questionIdScore, String quesTypeId, String isUse) {
        update();
        String keyString = userId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "paperID", paperId);
        putItem(map, "questionIDScore", questionIdScore);
        putItem(map, "quesTypeID", quesTypeId);
        putItem(map, "isUse", isUse);
        return examApi.modifyScore(map);
    }

    /**
     * 保存试卷
     */
    public Observable<BaseBean> saveExam(String userId, String paperId) {
        update();
        String keyString = userId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "paperID", paperId);
        // Returns the base response type only, with no result payload of its own.
        return examApi.saveExam(map);
    }
}
