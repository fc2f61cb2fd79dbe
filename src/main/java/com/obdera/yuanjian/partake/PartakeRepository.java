/*
 * Requests participation data for homework, tasks, exams, lesson tests, votes or questions, and
 * brainstorms through one Retrofit-created PartakeApis. Each method first calls the inherited
 * update(), then hashes a concatenation of an id with the inherited platformSource, version, time,
 * personKey and token into an MD5 hex pkey. It then adds that pkey and its own ids to the map from
 * getPublicMap and returns the API's Observable. The fields joined, and their order, differ
 * between endpoints, so each hash must keep its own sequence.
 */
package com.obdera.yuanjian.partake;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.golessons.entity.gson.GsonBrainJoinScoreStudent;
import com.obdera.yuanjian.golessons.entity.gson.GsonBrainStormPartakeStudent;
import com.obdera.yuanjian.golessons.entity.gson.GsonLessonTestPartakeStudent;
import com.obdera.yuanjian.golessons.entity.gson.GsonVoteAskPartakeStudentList;
import com.obdera.yuanjian.prepare.entity.gson.GsonTaskStudentInfoList;
import com.obdera.yuanjian.check.api.RetrofitClient;
import com.obdera.yuanjian.second.api.BaseRepository;
import com.obdera.yuanjian.second.api.apis.PartakeApis;
import com.obdera.yuanjian.second.module.HomeworkAndExamPartakeBean;

import io.reactivex.Observable;

import java.util.Map;

public class PartakeRepository extends BaseRepository {

    /**
     * Created once per repository instance from the shared RetrofitClient; every fetch method goes
     * through it.
     */
    private PartakeApis partakeApis = RetrofitClient.getInstance()
            .create(PartakeApis.class);

    /**
     * 作业参与情况
     */
    public Observable<HomeworkAndExamPartakeBean> fetchHomeworkPartake(String prepareId, String studentId) {
        // update() comes before the hash because the hash reads the inherited time and token
        // fields. In Java, a null studentId enters the hash as the text "null".
        update();
        String pKey = Md5Util.md5HexUtf8(studentId + platformSource +
                version + time + personKey + token);

        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", pKey);
        // The prepareId argument is sent under the key workID.
        putItem(map, "workID", prepareId);
        putItem(map, "userID", studentId);
        return partakeApis.getHomeworkPartake(map);
    }


    /**
     * 任务参与情况
     */
    public Observable<GsonTaskStudentInfoList> fetchTaskPartake(String studentId, String dailyTaskId) {
        update();
        // This signature starts with the task id, not the user id.
        String pkey = Md5Util.md5HexUtf8(dailyTaskId + platformSource + version +
                time + personKey + token);

        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", pkey);
        putItem(map, "userID", studentId);
        putItem(map, "dailyTaskID", dailyTaskId);

        return partakeApis.getTaskPartake(map);
    }

    /**
     * 考试参与情况
     */
    public Observable<HomeworkAndExamPartakeBean> fetchExamPartake(String classId, String paperId, String userId) {
        update();
        // Signed with userId first; classID and paperID are sent but not hashed.
        String pKey = Md5Util.md5HexUtf8(userId + platformSource +
                version + time + personKey + token);

        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", pKey);
        putItem(map, "classID", classId);
        putItem(map, "paperID", paperId);
        putItem(map, "userID", userId);
        return partakeApis.getExamPartake(map);
    }

    /**
     * 课堂测试参与情况
     */
    public Observable<GsonLessonTestPartakeStudent> fetchLessonTestPartake(String prepareId, String testId, String dailyTaskId) {
        update();
        // Uses a different order from the homework, task, exam and vote signatures, with prepareId
        // near the end, before personKey.
        String pKey = Md5Util.md5HexUtf8(platformSource + version +
                token + time + prepareId + personKey);

        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", pKey);
        // prepareId is sent as sceneTeachID and testId as prepareID.
        putItem(map, "sceneTeachID", prepareId);
        putItem(map, "prepareID", testId);
        putItem(map, "dailyTaskID", dailyTaskId);
        return partakeApis.getLessonTestPartake(map);
    }

    /**
     * 投票/提问参与情况
     */
    public Observable<GsonVoteAskPartakeStudentList> fetchVoteAskPartake(String prepareId, String voteId, String userId, String dailyTaskId) {
        update();
        String pKey = Md5Util.md5HexUtf8(prepareId + platformSource + version +
                time + personKey + token);

        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", pKey);
        // prepareId is sent as actID and voteId as prepareID; only prepareId enters the signature.
        putItem(map, "actID", prepareId);
        putItem(map, "prepareID", voteId);
        putItem(map, "dailyTaskID", dailyTaskId);
        putItem(map, "userID", userId);

        return partakeApis.getVoteAskPartake(map);
    }

    /**
     * 头脑风暴参与情况
     */
    public Observable<GsonBrainStormPartakeStudent> fetchBrainStormPartake(String prepareId, String brainStormId, String dailyTaskId) {
        update();
        String pKey = Md5Util.md5HexUtf8(platformSource + version +
                token + time + prepareId + personKey);

        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", pKey);
        // prepareId is sent as brainstormID and brainStormId as prepareID.
        putItem(map, "brainstormID", prepareId);
        putItem(map, "prepareID", brainStormId);
        putItem(map, "dailyTaskID", dailyTaskId);
        return partakeApis.getBrainStormPartake(map);
    }

    /**
     * 头脑风暴记分参与情况
     */
    public Observable<GsonBrainJoinScoreStudent> fetchBrainJoinScore(String prepareId, String brainStormId, boolean typeOne) {
        update();
        // Same hash order as the lesson-test and brainstorm requests, with prepareId between time
        // and personKey.
        String pKey = Md5Util.md5HexUtf8(platformSource + version +
                token + time + prepareId + personKey);

        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", pKey);
        putItem(map, "detailID", prepareId);
        putItem(map, "prepareID", brainStormId);
        // typeOne selects type "1"; false sends "2".
        if (typeOne) {
            putItem(map, "type", "1");
        } else {
            putItem(map, "type", "2");
        }
        return partakeApis.getBrainStormJoinScore(map);
    }
}
