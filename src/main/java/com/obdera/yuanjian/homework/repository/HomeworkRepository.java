/*
 * Builds signed parameter maps for teacher and student homework calls and returns the Observables
 * of the HomeworkApis Retrofit interface. Each method runs update() from BaseRepository, hashes a
 * key string with MD5 into pkey and starts from getPublicMap(). It adds pkey, userID and its own
 * fields with putItem, then passes the map to one API method. Most key strings are userId,
 * platformSource, version, time, personKey and token in that order. sendHomework adds the work id
 * after the user id, and getCourseAndClassByString moves time to the end.
 */
package com.obdera.yuanjian.homework.repository;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.check.api.RetrofitClient;
import com.obdera.yuanjian.second.api.BaseBean;
import com.obdera.yuanjian.second.api.BaseRepository;
import com.obdera.yuanjian.second.api.apis.HomeworkApis;
import com.obdera.yuanjian.second.module.ChangeQuestionResultBean;
import com.obdera.yuanjian.second.module.ClassListForCopyBean;
import com.obdera.yuanjian.second.module.HomeworkQuestionsBean;
import com.obdera.yuanjian.second.module.KnowledgePoints;
import com.obdera.yuanjian.second.module.MakeHomeworkResultBean;
import com.obdera.yuanjian.second.module.StudentHomeworkListBean;
import com.obdera.yuanjian.second.module.TeacherHomeworkListBean;
import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import java.util.Map;

public class HomeworkRepository extends BaseRepository {

    private HomeworkApis homeworkApi;

    public HomeworkRepository() {
        // One proxy per repository from the shared RetrofitClient; every method below uses it.
        homeworkApi = RetrofitClient.getInstance().create(HomeworkApis.class);
    }

    /**
     * 换一组接口
     */
    public Observable<ChangeQuestionResultBean> changeHomeworkQuestion(String userId, String paperId, String workId,
                                                                             String questionId, String quesType, String totalMinute, String limitMinute) {
        // update() is called before any inherited field is read into the key string.
        update();
        // Example: userId "u1" hashes "u1" followed by platformSource, version, time, personKey
        // and token; the paper, work and question ids are sent but are not part of it.
        String keyString = userId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "paperID", paperId);
        putItem(map, "workID", workId);
        putItem(map, "questionID", questionId);
        putItem(map, "quesType", quesType);
        putItem(map, "totalMinute", totalMinute);
        putItem(map, "limitMinute", limitMinute);
        // Goes to HomeworkApis.changeQuestion, with workID added to the same fields the exam
        // version sends.
        return homeworkApi.changeQuestion(map);
    }

    /**
     * 复制作业
     */
    public Observable<BaseBean> copyHomework(String userId, String workId, String paperId, String classIdStr) {
        // The signature covers the user only; the class id string, when present, is sent unhashed.
        update();
        String keyString = userId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "workID", workId);
        putItem(map, "paperID", paperId);
        // classIDStr is added only when non-null, so a null leaves that key out of the map.
        if (classIdStr != null) {
            putItem(map, "classIDStr", classIdStr);
        }

        return homeworkApi.copyHomework(map);
    }

    /**
     * 删除作业接口
     */
    public Observable<BaseBean> deleteHomework(String userId, String workId, String paperId) {
        update();
        String keyString = userId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "workID", workId);
        putItem(map, "paperID", paperId);
        // Work and paper ids are both sent, and neither is hashed into pkey, unlike sendHomework,
        // which hashes the work id.
        return homeworkApi.deleteHomework(map);
    }

    /**
     * 获取课程和班级
     */
    public Observable<ResponseBody> getCourseAndClassByString(String userId, String schoolId, String classId) {
        update();
        // Time is hashed last here, after token, unlike the other methods; reordering it changes
        // pkey.
        String keyString = userId + platformSource + version + personKey + token + time;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "schoolID", schoolId);
        putItem(map, "classID", classId);
        // Returns the raw ResponseBody, so the caller parses the body itself.
        return homeworkApi.getCourseAndClassByString(map);
    }

    /**
     * 获取作业列表
     */
    public Observable<TeacherHomeworkBean> getHomeworkList(String userId, String schoolId,
                                                                 String classId, String cwId, String cwareId, int startIndex, int endIndex, String flag) {
        update();
        String keyString = userId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "schoolID", schoolId);
        putItem(map, "classID", classId);
        putItem(map, "cwID", cwId);
        putItem(map, "cwareID", cwareId);
        // Ints become decimal strings through concatenation; for example startIndex 0 and endIndex
        // 19 send "0" and "19".
        putItem(map, "startIndex", startIndex + "");
        putItem(map, "endIndex", endIndex + "");
        putItem(map, "flag", flag);
        // Uses getHomeWorkListGB, not getHomeWorkList, which getHomeworkChapterList calls.
        return homeworkApi.getHomeWorkListGB(map);
    }

    /**
     * 获取作业详情
     */
    public Observable<HomeworkQuestionsBean> getHomeworkQuestions(String userId,
                                                                        String classId, String outChapterId, String paperId,
                                                                        String cwId, String cwareId, String isSet,
                                                                        String workId) {
        update();
        String keyString = userId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        // Eight fields beyond pkey; a null argument is passed on to putItem, which is inherited
        // from BaseRepository.
        putItem(map, "classID", classId);
        putItem(map, "outChapterID", outChapterId);
        putItem(map, "paperID", paperId);
        putItem(map, "cwID", cwId);
        putItem(map, "cwareID", cwareId);
        putItem(map, "isSet", isSet);
        putItem(map, "workID", workId);
        return homeworkApi.getHomeworkQuestions(map);
    }

    /**
     * 获取知识点(选择知识点)
     *
     * @param userId    用户id
     * @param schoolId  学校Id
     * @param chapterId 章节id
     * @param cwId      课程id
     * @param cwareId   科目id
     */
    public Observable<KnowledgePoints> getKnowledgePoints(String userId, String schoolId, String chapterId, String cwId, String cwareId) {
        update();
        // Same key string as the other calls, stored under the name mac.
        String mac = userId + platformSource + version + time + personKey + token;
        String pkey = Md5Util.md5HexUtf8(mac);
        Map<String, String> paramsMap = getPublicMap();
        putItem(paramsMap, "pkey", pkey);
        putItem(paramsMap, "userID", userId);
        putItem(paramsMap, "chapterID", chapterId);
        putItem(paramsMap, "schoolID", schoolId);
        putItem(paramsMap, "cwID", cwId);
        putItem(paramsMap, "cwareID", cwareId);
        // Goes to getKnowledgePointList; the order of schoolID and chapterID in the map does not
        // affect the hashed string.
        return homeworkApi.getKnowledgePointList(paramsMap);
    }

    /**
     * 生成作业
     */
    public Observable<MakeHomeworkResultBean> makeHomework(String userId, String chapterId, String outChapterId,
                                                                 String classId, String cwId, String workName, String pointCnt, String pointNumStr) {
        update();
        String keyString = userId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "chapterID", chapterId);
        // The key is spelled outchapterID here, with a lower-case c, while getHomeworkQuestions
        // sends outChapterID.
        putItem(map, "outchapterID",outChapterId);
        putItem(map, "classID", classId);
        putItem(map, "cwID", cwId);
        putItem(map, "workName", workName);
        putItem(map, "pointCnt", pointCnt);
        putItem(map, "pointNumStr", pointNumStr);
        return homeworkApi.makeHomework(map);
    }

    /**
     * 保存作业数据
     */
    public Observable<BaseBean> saveHomework(String userId, String paperId, String workId) {
        update();
        String keyString = userId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "paperID", paperId);
        putItem(map, "workID", workId);
        // Sends the same three ids as deleteHomework; only the API method called tells the two
        // apart.
        return homeworkApi.saveHomework(map);
    }

    /**
     * 发送作业接口
     */
    public Observable<BaseBean> sendHomework(String userId, String workId, String paperId, String startTime,
                                                   String endTime, String workName, String showAnswer) {
        update();
        // The work id is hashed right after the user id, so pkey also covers the work being sent;
        // user "u1" and work "w9" start the string with "u1w9".
        String keyString = userId + workId + platformSource + version + time + personKey + token;
        String key = Md5Util.md5HexUtf8(keyString);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "workID", workId);
        putItem(map, "paperID", paperId);
        putItem(map, "startTime", startTime);
        putItem(map, "endTime", endTime);
        putItem(map, "showAnswer", showAnswer);
        putItem(map, "workName", workName);
        // Goes to sendHomework2 on the interface.
        return homeworkApi.sendHomework2(map);
    }

    /**
     * 按章节获取某班级的作业列表
     */
    public Observable<TeacherHomeworkListBean> getHomeworkChapterList(String userId, String schoolId, String classId,
                                                                      String cwId, String cwareId) {
        update();
        // Calls getHomeWorkList and returns TeacherHomeworkListBean, while getHomeworkList uses
        // getHomeWorkListGB with paging fields.
        String key = Md5Util.md5HexUtf8(userId + platformSource + version + time + personKey + token);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "schoolID", schoolId);
        putItem(map, "classID", classId);
        putItem(map, "cwID", cwId);
        putItem(map, "cwareID", cwareId);
        return homeworkApi.getHomeWorkList(map);
    }

    /**
     * 学生某课程按章节的作业列表
     */
    public Observable<StudentHomeworkListBean> getStudentHomeworkList(String userId, String classId, String cwId, String cwareId) {
        update();
        // Same fields as getHomeworkChapterList without schoolID, sent to getStudentHomeworkList.
        String key = Md5Util.md5HexUtf8(userId + platformSource + version + time + personKey + token);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "classID", classId);
        putItem(map, "cwID", cwId);
        putItem(map, "cwareID", cwareId);
        return homeworkApi.getStudentHomeworkList(map);
    }

    /**
     * 获取可复制作业的班级
     */
    public Observable<ClassListForCopyBean> getCopyClassList(String userId, String workId, String paperId, String classId) {
        update();
        String key = Md5Util.md5HexUtf8(userId + platformSource + version + time + personKey + token);
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", key);
        putItem(map, "userID", userId);
        putItem(map, "workID", workId);
        putItem(map, "paperID", paperId);
        putItem(map, "classID", classId);
        // All four ids are sent, but only userId is in the signature.
        return homeworkApi.getCanCopyClassList(map);
    }

}
