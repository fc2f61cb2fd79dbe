package com.obdera.yuanjian.faq.repository;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.check.api.RetrofitClient;
import com.obdera.yuanjian.second.api.BaseRepository;
import com.obdera.yuanjian.second.api.apis.FaqApis;
import com.obdera.yuanjian.second.module.FaqItemBean;
import com.obdera.yuanjian.second.module.FaqQuestionBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Question-and-answer calls built on the shared repository signing scheme.
 */
public class FaqRepository extends BaseRepository {

    private FaqApis faqApi;

    public FaqRepository() {
        faqApi = RetrofitClient.getInstance().create(FaqApis.class);
    }

    /**
     * 答疑明细接口
     */
    public Observable<FaqItemBean> getFaqItems(String userId, String faqId, String boardId, String topicId, String teacherId) {
        // update() must run before the signature so time and token are current.
        update();
        String keyString = userId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "faqID", faqId);
        putItem(map, "userID", userId);
        putItem(map, "boardID", boardId);
        putItem(map, "topicID", topicId);
        putItem(map, "teacherID", teacherId);
        // The courseware id is taken from the application name rather than from a caller argument.
        putItem(map, "cwareID", ModelApplication.appName);
        return faqApi.getFaqItems(map);
    }

    /**
     * 答疑问题接口
     */
    public Observable<FaqQuestionBean> getFaqQuestion(String questionId) {
        // This call has no user id; the question id takes the first position in the signed text
        // instead.
        update();
        // Same field order as the other calls with questionId substituted for userId.
        String keyString = questionId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "questionID", questionId);
        return faqApi.getFaqQuestion(map);
    }

}
