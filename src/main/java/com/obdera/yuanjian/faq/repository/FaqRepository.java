/*
 * Builds signed parameter maps for the question-and-answer calls and returns the Observables of
 * the FaqApis Retrofit interface. Most methods go through signedMap. It runs update(), hashes the
 * user id with the inherited platform, version, time, personal key and token into pkey, and adds
 * pkey and userID to the public map. Each caller then adds its own fields. getFaqItems builds the
 * same map inline, and getFaqQuestion signs with the question id instead of a user id.
 */
package com.obdera.yuanjian.faq.repository;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.check.api.RetrofitClient;
import com.obdera.yuanjian.second.api.BaseBean;
import com.obdera.yuanjian.second.api.BaseRepository;
import com.obdera.yuanjian.second.api.apis.FaqApis;
import com.obdera.yuanjian.second.module.BoardListBean;
import com.obdera.yuanjian.second.module.FaqItemBean;
import com.obdera.yuanjian.second.module.FaqListItemBean;
import com.obdera.yuanjian.second.module.FaqQuestionBean;
import com.obdera.yuanjian.second.module.PointListBean;

import io.reactivex.Observable;

import java.util.Map;

public class FaqRepository extends BaseRepository {

    private FaqApis faqApi;

    public FaqRepository() {
        // Proxy created once per repository from the shared RetrofitClient.
        faqApi = RetrofitClient.getInstance().create(FaqApis.class);
    }

    /**
     * 答疑明细接口
     */
    public Observable<FaqItemBean> getFaqItems(String userId, String faqId, String boardId, String topicId, String teacherId) {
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
        // The cwareID value is not a parameter of this method but the app name held by
        // ModelApplication.
        putItem(map, "cwareID", ModelApplication.appName);
        return faqApi.getFaqItems(map);
    }

    /**
     * 答疑问题接口
     */
    public Observable<FaqQuestionBean> getFaqQuestion(String questionId) {
        update();
        // Signed with the question id in the user id's place, and no userID is sent on this call.
        String keyString = questionId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "questionID", questionId);
        return faqApi.getFaqQuestion(map);
    }


    /** Signs a call of this user the way every FAQ call is signed, and returns its parameters. */
    private Map<String, String> signedMap(String userId) {
        update();
        String key = Md5Util.md5HexUtf8(userId + platformSource + version + time + personKey + token);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        return map;
    }

    /**
     * 课程章节知识点接口
     */
    public Observable<PointListBean> getChapterAndPoint(String userId, String courseId, String cwId) {
        // signedMap must come first: it creates the map and calls update(), and the course fields
        // are then added to that same map.
        Map<String, String> map = signedMap(userId);
        putItem(map, "courseID", courseId);
        putItem(map, "cwID", cwId);
        return faqApi.getChapterAndPoint(map);
    }

    /**
     * 按知识点提问接口
     */
    public Observable<BaseBean> postFaqWithPoint(String userId, String title, String content, String voiceFlag,
                                                 String courseId, String categoryId, String chapterId, String pointId) {
        Map<String, String> map = signedMap(userId);
        putItem(map, "title", title);
        putItem(map, "content", content);
        putItem(map, "voiceFlag", voiceFlag);
        // The course id goes out under the boardID key.
        putItem(map, "boardID", courseId);
        putItem(map, "categoryID", categoryId);
        putItem(map, "chapterID", chapterId);
        putItem(map, "pointID", pointId);
        return faqApi.postFaqWithPoint(map);
    }

    /**
     * 学生答疑板列表接口
     */
    public Observable<BoardListBean> getBoardList(String userId) {
        // Sends only the signed public map, so the list is chosen by userID alone.
        return faqApi.getBoardList(signedMap(userId));
    }

    /**
     * 学生答疑列表接口; type 0 all, 1 answered, 2 unanswered; an empty board id means all boards.
     */
    public Observable<FaqListItemBean> getFaqList(String userId, String boardId, int type, int pageNum, int pageSize) {
        Map<String, String> map = signedMap(userId);
        // Ints are turned into decimal strings; for example type 2, pageNum 1 and pageSize 20 send
        // "2", "1" and "20".
        putItem(map, "boardID", boardId);
        putItem(map, "type", String.valueOf(type));
        putItem(map, "pageNum", String.valueOf(pageNum));
        putItem(map, "pageSize", String.valueOf(pageSize));
        return faqApi.getFaqList(map);
    }

    /**
     * 删除未回答的答疑
     */
    public Observable<BaseBean> deleteFaq(String userId, String faqId) {
        Map<String, String> map = signedMap(userId);
        // Only faqID is added to the signed map.
        putItem(map, "faqID", faqId);
        return faqApi.deleteFaq(map);
    }

}
