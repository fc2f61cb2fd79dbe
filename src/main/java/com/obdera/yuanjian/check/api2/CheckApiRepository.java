/*
 * Builds the signed parameter map for each check-in, activity, task, paper and FAQ request and
 * returns the Observable that the matching CheckApi method gives back. Each method that builds a
 * request follows the same path. initParams runs first. Inherited fields such as userId,
 * platformSource, version, time, token and personalKey or personalKey3 are then joined with some
 * request values into one string, which Md5Util.md5HexUtf8 turns into pkey. buildCommonParams and
 * putIfNotEmpty fill the map. Many methods also read static state from PageExtra, SpUtils and
 * ModelApplication at call time, so that state must be set before the call.
 */
package com.obdera.yuanjian.check.api2;

import android.text.TextUtils;

import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.check.api.CommonParams;
import com.obdera.yuanjian.check.api.RetrofitClient;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.log.SpUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.session.AppPreferences;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import java.util.Map;

/**
 * 考勤接口
 */
public class CheckApiRepository extends CommonParams {

    /**
     * One CheckApi instance is created per repository object, from the RetrofitClient singleton,
     * when the object is constructed. Every request method in this class sends through it, and
     * nothing here reassigns it.
     */
    private CheckApi checkApi = RetrofitClient.getInstance().create(CheckApi.class);


    /**
     * 更新自己的信息
     */
    public Observable<ResponseBody> loadUserInfo() {
        // initParams must stay the first step, here and in every other request method, because the
        // concatenation below reads inherited fields. The map is built as soon as the method runs,
        // not when the returned Observable is subscribed, so a late subscriber still sends the
        // time captured here.
        initParams();
        // The terms are joined with no separator, and the order matters: swapping any two changes
        // the digest. Here token comes before time and personalKey3 is the key. Most other methods
        // put time before the key and token last.
        String pkeyStr = schoolId + userId + platformSource + version + token + time + personalKey3;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        // buildCommonParams supplies the base map. Every request-specific entry below goes through
        // putIfNotEmpty, so whether a given value actually lands in the map is decided there and
        // not in this method.
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "schoolID", schoolId);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadUserInfo(strMap);
    }

    /**
     * 提交签到
     */
    public Observable<ResponseBody> submitSignIn(String syllabusID, String signPwd, String signType) {
        initParams();
        // pkey depends on syllabusID, userId and the inherited values, signed with personalKey
        // rather than personalKey3. signPwd and signType are added to the map below but take no
        // part in the signed string.
        String pkeyStr = syllabusID + userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "schoolID", schoolId);
        // The sign password and sign type are sent as given. This method does no empty check of
        // its own before handing them to putIfNotEmpty.
        putIfNotEmpty(strMap, "signPwd", signPwd);
        putIfNotEmpty(strMap, "signType", signType);
        putIfNotEmpty(strMap, "syllabusID", syllabusID);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.submitSignIn(strMap);
    }

    /**
     * 更新任务标记 （提交计时任务）
     */
    public Observable<ResponseBody> updateActTaskFlag(String actID, String actTaskID, String classID, String flag) {
        initParams();
        // Of the four arguments, only actTaskID enters the signed string. actID, classID and flag
        // travel as plain entries. userID comes from the inherited userId even though userId is
        // not part of pkeyStr.
        String pkeyStr = actTaskID + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", actID);
        putIfNotEmpty(strMap, "actTaskID", actTaskID);
        putIfNotEmpty(strMap, "classID", classID);
        putIfNotEmpty(strMap, "flag", flag);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.updateActTaskFlag(strMap);
    }

    /**
     * 获取个人信息
     */
    public Observable<ResponseBody> loadMyInfo() {
        initParams();
        // This method uses PageExtra.getUid() instead of the inherited userId, both here and for
        // the userID entry. getUid is called twice, so both places read the static value as it
        // stands during this call.
        String pkeyStr = PageExtra.getUid() + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadMyInfo(strMap);
    }

    /**
     * 获取课程表签到详细
     */
    public Observable<ResponseBody> loadSyllabus(String syllabusID) {
        initParams();
        // The signed string starts with syllabusID. For example, if syllabusID is "40", the string
        // begins "40", followed by platformSource, version, time, personalKey and token.
        String pkeyStr = syllabusID + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "syllabusID", syllabusID);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadSyllabus(strMap);
    }

    /**
     * 获取活动中的学生信息
     */
    public Observable<ResponseBody> listActStudents(String actID, int start, int end, int role, int mFlag) {
        initParams();
        // role is an int appended directly after userId, so it joins as its decimal digits. For
        // example, userId "15" with role 2 gives "152" before platformSource. actID, start, end
        // and mFlag are sent but not signed.
        String pkeyStr = userId + role + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", actID);
        // The paging bounds and the flag are ints, so String.valueOf converts them for the
        // string-valued map. A start of 0 becomes the text "0" rather than an empty value.
        putIfNotEmpty(strMap, "endIndex", String.valueOf(end));
        putIfNotEmpty(strMap, "flag", String.valueOf(mFlag));
        // isOver and search are always passed as empty strings here. Whether they appear in the
        // request at all is up to putIfNotEmpty.
        putIfNotEmpty(strMap, "isOver", "");
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "role", String.valueOf(role));
        putIfNotEmpty(strMap, "search", "");
        putIfNotEmpty(strMap, "startIndex", String.valueOf(start));
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.listActStudents(strMap);
    }


    /**
     * 加入活动中的学生
     */
    public Observable<ResponseBody> addStudentToTask(String actTaskID, String classID, String stuName) {
        initParams();
        // The signed string is userId followed by classID. actTaskID and stuName are sent
        // unsigned.
        String pkeyStr = userId + classID + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actTaskID", actTaskID);
        putIfNotEmpty(strMap, "classID", classID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "stuName", stuName);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.addStudentToTask(strMap);
    }

    /**
     * 浏览全部任务记录
     */
    public Observable<ResponseBody> listTaskRecords(String startIndex, String endIndex, String search, String isOver) {
        initParams();
        //1 老师  2 组长  0 组员
        String role;
        // The role check runs in priority order. A teacher is "1" regardless of leader status. A
        // non-teacher is "2" only when SpUtils.isLeader() is true and ModelApplication.noMediaPath
        // equals "zuzhang". Everyone else is "0".
        if (PageExtra.isTeacher()) {
            role = "1";
        } else if (SpUtils.isLeader() && "zuzhang".equals(ModelApplication.noMediaPath)) {
            role = "2";
        } else {
            role = "0";
        }
        // The chosen role string is part of the signature, so the role sent and the role signed
        // always agree. For example, uid "9" as a leader gives "92" at the front.
        String pkeyStr = PageExtra.getUid() + role + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        // actID is fixed to an empty string and flag to "0". Only the paging bounds, isOver,
        // search and role vary with the caller.
        putIfNotEmpty(strMap, "actID", "");
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "startIndex", startIndex);
        putIfNotEmpty(strMap, "endIndex", endIndex);
        putIfNotEmpty(strMap, "isOver", isOver);
        putIfNotEmpty(strMap, "search", search);
        putIfNotEmpty(strMap, "role", role);
        putIfNotEmpty(strMap, "flag", "0");
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.listTaskRecords(strMap);
    }

    /**
     * 查询学生的进度条
     */
    public Observable<ResponseBody> loadStudyRecord() {
        initParams();
        // The signature includes version, but the map below gets no version entry; version reaches
        // the request only through pkey and whatever buildCommonParams adds.
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        return checkApi.loadStudyRecord(strMap);
    }

    /**
     * 获取学生分组信息
     */
    public Observable<ResponseBody> loadStuGroupInfo(String stuID) {
        initParams();
        // The student ID, not the caller's own ID, leads the signature and is also sent as userID.
        // actTaskID is read from the static ModelApplication.zipPath, so that field must be set
        // before this call.
        String pkeyStr = stuID + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "actTaskID", ModelApplication.zipPath);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", stuID);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadStuGroupInfo(strMap);
    }

    /**
     * 获取班级活动列表
     */
    public Observable<ResponseBody> loadClassActInfo(String classID) {
        initParams();
        // The signature concatenates the current uid and the static zipPath. For example, uid "8"
        // and zipPath "31" give "831" at the front. The map sends zipPath as actTaskID and
        // ModelApplication.imagePath as actID.
        String pkeyStr = PageExtra.getUid() + ModelApplication.zipPath + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "classID", classID);
        putIfNotEmpty(strMap, "actTaskID", ModelApplication.zipPath);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "actID", ModelApplication.imagePath);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadClassActInfo(strMap);
    }

    /**
     * 获取activity-task的详细信息
     */
    public Observable<ResponseBody> loadActTaskInfo(String userId) {
        initParams();
        // Inside this method, userId is the parameter, which shadows the inherited field. The
        // signature is getUid() followed by the argument. The argument itself is never put in the
        // map, where userID is getUid(). Renaming the parameter would silently switch this line to
        // the inherited field.
        String pkeyStr = PageExtra.getUid() + userId + ModelApplication.zipPath + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "actTaskID", ModelApplication.zipPath);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadActTaskInfo(strMap);
    }

    /**
     * 教师改签设置
     */
    public Observable<ResponseBody> updateSignPassword(String signPwd, String signType) {
        initParams();
        // Only the uid is signed. signPwd and signType are sent beside actTaskID from
        // ModelApplication.zipPath, which must already hold the current task.
        String pkeyStr = PageExtra.getUid() + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "signPwd", signPwd);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "actTaskID", ModelApplication.zipPath);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "signType", signType);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.updateSignPassword(strMap);
    }

    /**
     * 获取计时任务详细信息
     */
    public Observable<ResponseBody> loadTaskDetail() {
        initParams();
        // The signature starts with the static ModelApplication.taskID, which is also sent as
        // taskID. A null taskID would enter the string as the text "null", by Java string
        // concatenation.
        String pkeyStr = ModelApplication.taskID + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "taskID", ModelApplication.taskID);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadTaskDetail(strMap);
    }

    /**
     * 老师获取计时任务二维码列表
     */
    public Observable<ResponseBody> loadTaskList() {
        initParams();
        // This is the uid-only signature pattern with personalKey3, the same one used by
        // loadActList, createTask and updateSignPassword.
        String pkeyStr = PageExtra.getUid() + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadTaskList(strMap);
    }

    /**
     * 对一个activity置顶或取消置顶
     */
    public Observable<ResponseBody> setActTop(String locActID, int isTop) {
        initParams();
        // isTop is an int converted with String.valueOf below, and neither it nor locActID is
        // signed. Only userId and the inherited values make up pkey.
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", locActID);
        putIfNotEmpty(strMap, "isTop", String.valueOf(isTop));
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.setActTop(strMap);
    }

    /**
     * 获取activity的详细信息
     */
    public Observable<ResponseBody> loadActDetail(String locActID) {
        initParams();
        // The signature has the same shape as setActTop's. The only request-specific entry is
        // actID.
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", locActID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadActDetail(strMap);
    }

    /**
     * 批准请假/拒绝请假
     */
    public Observable<ResponseBody> allowLeave(String actID, String actTaskID, String flag, String leaveID, String studentID) {
        initParams();
        // This debug line joins userId, platformSource, version and time with "-". It runs before
        // the hash and has no effect on the map or the request.
        LogUtils.logError("--->" + userId + "-" + platformSource + "-" + version + "-" + time);
        // pkey covers only userId and the inherited values. None of the five arguments (activity,
        // task, flag, leave and student IDs) enters it.
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", actID);
        putIfNotEmpty(strMap, "actTaskID", actTaskID);
        putIfNotEmpty(strMap, "flag", flag);
        putIfNotEmpty(strMap, "leaveID", leaveID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "studentID", studentID);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.allowLeave(strMap);
    }

    /**
     * 班长提交组员评分
     */
    public Observable<ResponseBody> submitGroupScore(String actID, String actTaskID, String groupStuScoreInfo) {
        initParams();
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", actID);
        putIfNotEmpty(strMap, "actTaskID", actTaskID);
        // The argument named groupStuScoreInfo is sent under the key groupScoreInfo, so the Java
        // name and the wire key differ.
        putIfNotEmpty(strMap, "groupScoreInfo", groupStuScoreInfo);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.submitGroupScore(strMap);
    }

    /**
     * 读取学生参与的班级活动列表
     */
    public Observable<ResponseBody> loadActList() {
        initParams();
        // Both IDs come from statics: zipPath is sent as actTaskID and imagePath as actID. Neither
        // is part of the signature, which uses only the uid.
        String pkeyStr = PageExtra.getUid() + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "actTaskID", ModelApplication.zipPath);
        putIfNotEmpty(strMap, "actID", ModelApplication.imagePath);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadActList(strMap);
    }

    /**
     * 查询具体的状态标志
     */
    public Observable<ResponseBody> queryStudentFlag(String locActID, String actTaskID, String flag, String stuID) {
        initParams();
        // The student ID argument goes out under the key stuUID, not userID. userID stays the
        // inherited userId of the caller.
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", locActID);
        putIfNotEmpty(strMap, "actTaskID", actTaskID);
        putIfNotEmpty(strMap, "flag", flag);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "stuUID", stuID);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.queryStudentFlag(strMap);
    }

    /**
     * 获取试卷信息
     */
    public Observable<ResponseBody> loadPaperInfo(String paperID, String classIDStr) {
        initParams();
        // userId and paperID are signed with personalKey3. This map carries only pkey, userID,
        // paperID and possibly classIDStr, with no ltime, time, platformSource or version entries.
        String pkeyStr = userId + paperID + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "paperID", paperID);
        // TextUtils.isEmpty is true for both null and "", so classIDStr is handed on only when it
        // has at least one character.
        if (!TextUtils.isEmpty(classIDStr)) {
            putIfNotEmpty(strMap, "classIDStr", classIDStr);
        }
        return checkApi.loadPaperInfo(strMap);
    }

    /**
     * 教师提交计时任务
     */
    public Observable<ResponseBody> submitTaskInfos(String actID, String taskPicInfos) {
        initParams();
        // The same userId-only signature is used here. The picture/task payload is sent under the
        // key TaskInfos, with a capital T, unlike the lower-case keys around it.
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", actID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "TaskInfos", taskPicInfos);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.submitTaskInfos(strMap);
    }

    /**
     * 添加活动
     */
    public Observable<ResponseBody> createAct(String actType, String classIDStr, String theme, String instructions, int isTop) {
        initParams();
        // schoolID below comes from PageExtra.getSchoolId(), not from the inherited schoolId that
        // loadUserInfo sends. isTop is converted from int with String.valueOf.
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", actType);
        putIfNotEmpty(strMap, "classIDStr", classIDStr);
        putIfNotEmpty(strMap, "instructions", instructions);
        putIfNotEmpty(strMap, "isTop", String.valueOf(isTop));
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "schoolID", PageExtra.getSchoolId());
        putIfNotEmpty(strMap, "theme", theme);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.createAct(strMap);
    }

    /**
     * 创建一个计时任务
     */
    public Observable<ResponseBody> createTask(String instructions, String theme,
                              String needAttendance, String needDoWork,
                              String needGroupMark, String needStuMark, String needTeaMark) {
        initParams();
        // Only the uid is signed. The five need* switches arrive as strings and are forwarded
        // untouched, and taskID is read from ModelApplication.taskID.
        String pkeyStr = PageExtra.getUid() + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "instructions", instructions);
        putIfNotEmpty(strMap, "theme", theme);
        putIfNotEmpty(strMap, "needAttendance", needAttendance);
        putIfNotEmpty(strMap, "needDoWork", needDoWork);
        putIfNotEmpty(strMap, "needGroupMark", needGroupMark);
        putIfNotEmpty(strMap, "needStuMark", needStuMark);
        putIfNotEmpty(strMap, "needTeaMark", needTeaMark);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "taskID", ModelApplication.taskID);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.createTask(strMap);
    }

    /**
     * 查询或设置activity的状态
     */
    public Observable<ResponseBody> setActFlag(String locActID, String locActTaskID, int flag) {
        initParams();
        // The int flag is converted with String.valueOf. A flag of 0 is sent as "0", not dropped
        // for being zero.
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", locActID);
        putIfNotEmpty(strMap, "actTaskID", locActTaskID);
        putIfNotEmpty(strMap, "flag", String.valueOf(flag));
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.setActFlag(strMap);
    }

    /**
     * 获取计时任务的统计数据
     */
    public Observable<ResponseBody> loadTaskStatus() {
        initParams();
        // This signature is identical to loadTaskDetail's: ModelApplication.taskID first, then the
        // inherited values with personalKey3.
        String pkeyStr = ModelApplication.taskID + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "taskID", ModelApplication.taskID);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadTaskStatus(strMap);
    }

    /**
     * 获取试卷详细信息
     */
    public Observable<ResponseBody> loadPaperDetail(String paperID) {
        initParams();
        // This is the short-map pattern: only pkey, userID and paperID are added, and paperID
        // takes no part in the signature.
        String pkeyStr = userId + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "paperID", paperID);
        return checkApi.loadPaperDetail(strMap);
    }

    /**
     * 获取每日任务信息
     */
    public Observable<ResponseBody> loadDailyTask(String dailyTaskID) {
        initParams();
        // dailyTaskID follows userId in the signature. For example, userId "15" and dailyTaskID
        // "3" give "153" at the front.
        String pkeyStr = userId + dailyTaskID + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "dailyTaskID", dailyTaskID);
        putIfNotEmpty(strMap, "userID", userId);
        return checkApi.loadDailyTask(strMap);
    }

    /**
     * 获取答疑信息
     */
    public Observable<ResponseBody> loadFaqTopic(int faqID, int topicID, int flag) {
        initParams();
        // faqID is an int written first, so it enters as its decimal digits. flag, faqID and
        // topicID are turned into text with "" + before going into the string-valued map.
        String pkeyStr = faqID + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "flag", "" + flag);
        putIfNotEmpty(strMap, "faqID", "" + faqID);
        putIfNotEmpty(strMap, "topicID", "" + topicID);
        putIfNotEmpty(strMap, "userID", userId);
        return checkApi.loadFaqTopic(strMap);
    }

    /**
     * This method submits a paper's scoring setup. It signs userId with personalKey3 and adds two
     * settings read from AppPreferences at call time, plus a fixed isSetScore of "1".
     */
    public Observable<ResponseBody> submitPaperScore(String cwID, String isBatch, String paperName, String pointStr, String quesTypeNumStr, double score) {
        initParams();
        String pkeyStr = userId + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        // Both settings are read from the AppPreferences instance returned by getInstance3, with
        // "0" and "1" passed as the fallback arguments for reduceScore and isSplitScore.
        String reduceScore = AppPreferences.getInstance3().getString("reduceScore", "0");
        String isSplitScore = AppPreferences.getInstance3().getString("isSplitScore", "1");
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "cwID", cwID);
        putIfNotEmpty(strMap, "isBatch", isBatch);
        putIfNotEmpty(strMap, "paperName", paperName);
        putIfNotEmpty(strMap, "pointStr", pointStr);
        putIfNotEmpty(strMap, "quesTypeNumStr", quesTypeNumStr);
        putIfNotEmpty(strMap, "isSetScore", "1");
        // The double score goes through CommonUtil.roundDouble, and the + "" turns whatever that
        // returns into the totalScore text.
        putIfNotEmpty(strMap, "totalScore", CommonUtil.roundDouble(score) + "");
        putIfNotEmpty(strMap, "reduceScore", reduceScore);
        putIfNotEmpty(strMap, "isSplitScore", isSplitScore);
        return checkApi.submitPaperScore(strMap);
    }

    /**
     * 获取活动记录
     */
    public Observable<ResponseBody> loadActRecord(String locActID) {
        initParams();
        // The activity ID leads the signature. Unlike most methods here, no userID entry is added
        // to this map.
        String pkeyStr = locActID + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", locActID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadActRecord(strMap);
    }

    /**
     * 提交答疑信息
     */
    public Observable<ResponseBody> submitFaqAnswer(String faqID, String answer) {
        initParams();
        // faqID is signed with personalKey3. cwareID is taken from the static
        // ModelApplication.appName, not from an argument.
        String pkeyStr = faqID + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "faqID", faqID);
        putIfNotEmpty(strMap, "answer", answer);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "cwareID", ModelApplication.appName);
        return checkApi.submitFaqAnswer(strMap);
    }

    /**
     * 查询用户的任务活动记录
     */
    public Observable<ResponseBody> loadUserRecord() {
        initParams();
        // This map, like loadStudyRecord's, adds no version entry of its own even though version
        // is in the signed string.
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        return checkApi.loadUserRecord(strMap);
    }

    /**
     * 创建线上周期活动
     */
    public Observable<ResponseBody> createCycleAct(String instructions, String theme,
                                  String needAttendance, String needDoWork,
                                  String needGroupMark, String needStuMark,
                                  String needTeaMark, String cycleInfos) {
        initParams();
        // The signature matches createTask's. On top of that method's fields, this one sends
        // cycleInfos, plus actTaskID and actID from ModelApplication.zipPath and imagePath.
        String pkeyStr = PageExtra.getUid() + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "instructions", instructions);
        putIfNotEmpty(strMap, "theme", theme);
        putIfNotEmpty(strMap, "needAttendance", needAttendance);
        putIfNotEmpty(strMap, "needDoWork", needDoWork);
        putIfNotEmpty(strMap, "needGroupMark", needGroupMark);
        putIfNotEmpty(strMap, "needStuMark", needStuMark);
        putIfNotEmpty(strMap, "needTeaMark", needTeaMark);
        putIfNotEmpty(strMap, "cycleInfos", cycleInfos);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "actTaskID", ModelApplication.zipPath);
        putIfNotEmpty(strMap, "actID", ModelApplication.imagePath);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.createCycleAct(strMap);
    }

    /**
     * 获取activity-task的概念详细信息
     */
    public Observable<ResponseBody> loadActTaskDetail(String locActID, String locActTaskID) {
        initParams();
        // The task ID, not the activity ID, leads the signature. locActID is sent as actID but is
        // not signed.
        String pkeyStr = locActTaskID + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", locActID);
        putIfNotEmpty(strMap, "actTaskID", locActTaskID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadActTaskDetail(strMap);
    }

    /**
     * This method creates a daily task. describer is sent twice, as describer and as taskName, and
     * beginTime and endTime go out as startTime and finishTime. Only userId and the inherited
     * values are signed.
     */
    public Observable<ResponseBody> createDailyTask(String dailyTaskID, String beginTime, String endTime, String describer) {
        initParams();
        String pkeyStr = userId + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "dailyTaskID", dailyTaskID);
        putIfNotEmpty(strMap, "finishTime", endTime);
        putIfNotEmpty(strMap, "startTime", beginTime);
        putIfNotEmpty(strMap, "describer", describer);
        putIfNotEmpty(strMap, "taskName", describer);
        putIfNotEmpty(strMap, "userID", userId);
        return checkApi.createDailyTask(strMap);
    }

    /**
     * 读取某个月中的活动日历
     */
    public Observable<ResponseBody> loadMonthActs(String locActID, String month, String year) {
        initParams();
        // The month and year strings are forwarded as given, with no range check here. Neither
        // they nor locActID is signed.
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", locActID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "month", month);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        putIfNotEmpty(strMap, "year", year);
        return checkApi.loadMonthActs(strMap);
    }

    /**
     * This method submits per-question scores for one paper record. The int paperRecID leads the
     * signature and is sent as paperRecordID via "" +. paperID comes from the static
     * ModelApplication.paperId.
     */
    public Observable<ResponseBody> submitQuesScore(String scoreStr, int paperRecID) {
        initParams();
        String pkeyStr = paperRecID + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "paperRecordID", "" + paperRecID);
        putIfNotEmpty(strMap, "paperID", ModelApplication.paperId);
        putIfNotEmpty(strMap, "quesMarkScoreStr", scoreStr);
        putIfNotEmpty(strMap, "userID", userId);
        return checkApi.submitQuesScore(strMap);
    }

    /**
     * 读取学生的课表信息
     */
    public Observable<ResponseBody> loadSchedule(String beginTimeStr, String endTimeStr) {
        initParams();
        // schoolID is read once into a local, so the signature and the schoolID entry use the same
        // value.
        String schoolID = PageExtra.getSchoolId();
        // In this order, time comes last, after personalKey3 and token. That differs from most
        // methods here, so reusing another method's concatenation would produce a different pkey.
        String pkeyStr = schoolID + PageExtra.getUid() + platformSource + version + personalKey3 + token + time;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "endDate", endTimeStr);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "startDate", beginTimeStr);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        putIfNotEmpty(strMap, "schoolID", schoolID);
        // Here the role is two-valued, "1" for a teacher and "0" otherwise. Unlike
        // listTaskRecords, there is no leader case.
        if (PageExtra.isTeacher()) {
            putIfNotEmpty(strMap, "role", "1");
        } else {
            putIfNotEmpty(strMap, "role", "0");
        }
        return checkApi.loadSchedule(strMap);
    }

    /**
     * 请假条申请
     */
    public Observable<ResponseBody> submitLeaveApply(String startTimeStr, String endTimeStr, String desc, String leaveType, String isBatch) {
        initParams();
        String pkeyStr = PageExtra.getUid() + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "actTaskID", ModelApplication.zipPath);
        putIfNotEmpty(strMap, "actID", ModelApplication.imagePath);
        putIfNotEmpty(strMap, "startTime", startTimeStr);
        putIfNotEmpty(strMap, "endTime", endTimeStr);
        putIfNotEmpty(strMap, "reason", desc);
        putIfNotEmpty(strMap, "leaveType", leaveType);
        putIfNotEmpty(strMap, "isBatch", isBatch);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.submitLeaveApply(strMap);
    }

    /**
     * 读取学生的课表（特定课程）
     */
    public Observable<ResponseBody> loadCourseSchedule(String beginTimeStr, String endTimeStr, String cwareID) {
        initParams();
        String schoolID = PageExtra.getSchoolId();
        // The signature matches loadSchedule's, including time at the end. The cwareID argument is
        // sent under courseID, and classID comes from PageExtra.getClassId().
        String pkeyStr = schoolID + PageExtra.getUid() + platformSource + version + personalKey3 + token + time;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "endDate", endTimeStr);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "startDate", beginTimeStr);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        putIfNotEmpty(strMap, "schoolID", schoolID);
        putIfNotEmpty(strMap, "classID", PageExtra.getClassId());
        putIfNotEmpty(strMap, "courseID", cwareID);
        if (PageExtra.isTeacher()) {
            putIfNotEmpty(strMap, "role", "1");
        } else {
            putIfNotEmpty(strMap, "role", "0");
        }
        return checkApi.loadCourseSchedule(strMap);
    }

    /**
     * 创建任务
     */
    public Observable<ResponseBody> createPaper(String classIDStr, String endTime, String startTime, String timeLimit, String paperID, String showAnswer, String title) {
        initParams();
        // Only userId is signed. The title argument goes out as paperName, and the time and limit
        // strings are forwarded unchanged.
        String pkeyStr = userId + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "classIDStr", classIDStr);
        putIfNotEmpty(strMap, "paperID", paperID);
        putIfNotEmpty(strMap, "endTime", endTime);
        putIfNotEmpty(strMap, "startTime", startTime);
        putIfNotEmpty(strMap, "timeLimit", timeLimit);
        putIfNotEmpty(strMap, "showAnswer", showAnswer);
        putIfNotEmpty(strMap, "paperName", title);
        return checkApi.createPaper(strMap);
    }


    /**
     * 获取某个时间段安排的课程
     */
    public Observable<ResponseBody> loadStatDate(String beginTimeStr, String endTimeStr) {
        initParams();
        // The begin and end strings map to startDate and endDate. Only the uid and the inherited
        // values are signed.
        String pkeyStr = PageExtra.getUid() + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "endDate", endTimeStr);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "startDate", beginTimeStr);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadStatDate(strMap);
    }

    /**
     * This method creates a paper task for one or more classes. The signature is the userId-only
     * pattern with personalKey3. As in loadPaperInfo, classIDStr is forwarded only when
     * TextUtils.isEmpty finds it non-empty.
     */
    public Observable<ResponseBody> createPaperTask(String paperName, String classIDStr, String endTime, String startTime, String timeLimit, String paperID, String showAnswer) {
        initParams();
        String pkeyStr = userId + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "paperName", paperName);
        if (!TextUtils.isEmpty(classIDStr)) {
            putIfNotEmpty(strMap, "classIDStr", classIDStr);
        }
        putIfNotEmpty(strMap, "paperID", paperID);
        putIfNotEmpty(strMap, "endTime", endTime);
        putIfNotEmpty(strMap, "startTime", startTime);
        putIfNotEmpty(strMap, "timeLimit", timeLimit);
        putIfNotEmpty(strMap, "showAnswer", showAnswer);
        return checkApi.createPaperTask(strMap);
    }

    /**
     * 活动配置信息
     */
    public Observable<ResponseBody> loadActConfig() {
        initParams();
        // This is the only signature here that starts directly with platformSource. No user or
        // request ID is included, though userID is still sent.
        String pkeyStr = platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadActConfig(strMap);
    }

    /**
     * 验证教师改签密码
     */
    public Observable<ResponseBody> verifySignPwd(String signPwd, String signType, String syllabusID) {
        initParams();
        // syllabusID and signType are both signed, in that order; signPwd is not.
        String pkeyStr = syllabusID + signType + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "signPwd", signPwd);
        putIfNotEmpty(strMap, "signType", signType);
        putIfNotEmpty(strMap, "syllabusID", syllabusID);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        // The request goes to CheckApi.setSignType, so the endpoint name differs from this
        // method's name.
        return checkApi.setSignType(strMap);
    }

    /**
     * 选择登录类型
     */
    public Observable<ResponseBody> loadUserRole() {
        initParams();
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        // The ternary yields 1 for a teacher and 0 otherwise, and String.valueOf turns it into "1"
        // or "0".
        putIfNotEmpty(strMap, "role", String.valueOf(PageExtra.isTeacher() ? 1 : 0));
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadUserRole(strMap);
    }

    /**
     * 获取计时/测试的进步细节
     */
    public Observable<ResponseBody> loadTaskStatistics(String locActTaskID) {
        initParams();
        // Only the inherited values are signed. locActTaskID is sent as actTaskID.
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actTaskID", locActTaskID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadTaskStatistics(strMap);
    }

    /**
     * 活动总结情况查询
     */
    public Observable<ResponseBody> loadActSummary(String locActID) {
        initParams();
        // The signature shape is the same as loadActDetail's. The only request-specific entry is
        // actID.
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", locActID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadActSummary(strMap);
    }

    /**
     * 加载分组信息
     */
    public Observable<ResponseBody> loadGroupInfo(String groupInfoStr, String classID) {
        initParams();
        // classID follows userId in the signature. The group data argument is sent under the key
        // stuGroupInfo.
        String pkeyStr = userId + classID + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "classID", classID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "stuGroupInfo", groupInfoStr);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadGroupInfo(strMap);
    }

    /**
     * 获取答疑新帖子
     */
    public Observable<ResponseBody> loadAnswerList(String classID, String cwID, String cwareID, String faqType, int startIndex, int endIndex) {
        initParams();
        // Only userId is signed. faqType goes out under flag, the int bounds become text via "" +,
        // and schoolID comes from the inherited schoolId.
        String pkeyStr = userId + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "classID", classID);
        putIfNotEmpty(strMap, "cwID", cwID);
        putIfNotEmpty(strMap, "cwareID", cwareID);
        putIfNotEmpty(strMap, "endIndex", "" + endIndex);
        putIfNotEmpty(strMap, "flag", faqType);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "schoolID", schoolId);
        putIfNotEmpty(strMap, "startIndex", "" + startIndex);
        putIfNotEmpty(strMap, "userID", userId);
        return checkApi.loadAnswerList(strMap);
    }

    /**
     * This method sends a sign-in password for an activity task. It uses the
     * userId-and-personalKey signature, and the activity, task, password and type are sent
     * unsigned. loadSignCode and submitCourseRecord both forward here.
     */
    public Observable<ResponseBody> submitSignPwd(String locActID, String locActTaskID, String signPwd, String signType) {
        initParams();
        String pkeyStr = userId + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actID", locActID);
        putIfNotEmpty(strMap, "actTaskID", locActTaskID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "signPwd", signPwd);
        putIfNotEmpty(strMap, "signType", signType);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.submitSignPwd(strMap);
    }

    /**
     * This method requests a video of a course. cwareID follows userId in the personalKey3
     * signature, and videoID and schoolID are added unsigned.
     */
    public Observable<ResponseBody> loadVideo(String cwareID, String videoID) {
        initParams();
        String pkeyStr = userId + cwareID + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "cwareID", cwareID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "schoolID", schoolId);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        putIfNotEmpty(strMap, "videoID", videoID);
        return checkApi.loadVideo(strMap);
    }

    /**
     * 提交作业评分
     */
    public Observable<ResponseBody> submitWorkScore(String workID, String uid, String score) {
        initParams();
        // Here the role is two-valued and sent unsigned. The signature covers getUid(), workID and
        // the scored user's uid, in that order.
        String role = PageExtra.isTeacher() ? "1" : "0";
        String pkeyStr = PageExtra.getUid() + workID + uid + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "score", score);
        putIfNotEmpty(strMap, "role", role);
        putIfNotEmpty(strMap, "workID", workID);
        putIfNotEmpty(strMap, "uid", uid);
        putIfNotEmpty(strMap, "actID", ModelApplication.imagePath);
        putIfNotEmpty(strMap, "actTaskID", ModelApplication.zipPath);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.submitWorkScore(strMap);
    }

    /**
     * This method requests a page of a course's students. The signature is the userId-only
     * personalKey3 pattern, and the paging bounds arrive as strings, forwarded unchanged.
     */
    public Observable<ResponseBody> loadCwareStudents(String classID, String cwareID, String startIndex, String endIndex, String flag) {
        initParams();
        String pkeyStr = userId + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "classID", classID);
        putIfNotEmpty(strMap, "cwareID", cwareID);
        putIfNotEmpty(strMap, "flag", flag);
        putIfNotEmpty(strMap, "schoolID", schoolId);
        putIfNotEmpty(strMap, "endIndex", endIndex);
        putIfNotEmpty(strMap, "startIndex", startIndex);
        putIfNotEmpty(strMap, "userID", userId);
        return checkApi.loadCwareStudents(strMap);
    }

    /**
     * 计时任务评分接口
     */
    public Observable<ResponseBody> submitScores(String scoreListStr) {
        initParams();
        String role;
        //1 老师  2 组长  0 组员
        if (PageExtra.isTeacher()) {
            role = "1";
        } else if (SpUtils.isLeader() && "zuzhang".equals(ModelApplication.noMediaPath)) {
            role = "2";
        } else {
            role = "0";
        }
        // scoreToGroup is "1" only when ModelApplication.userAvatar equals "zuzhang" exactly. It
        // is independent of the role chosen above, so a teacher can still send "1".
        String scoreToGroup = "zuzhang".equals(ModelApplication.userAvatar) ? "1" : "0";
        // The static zipPath leads the signature and is also sent as actTaskID. scoreType comes
        // from ModelApplication.audioPath, and the score list string is forwarded unchanged.
        String pkeyStr = ModelApplication.zipPath + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "role", role);
        putIfNotEmpty(strMap, "actID", ModelApplication.imagePath);
        putIfNotEmpty(strMap, "actTaskID", ModelApplication.zipPath);
        putIfNotEmpty(strMap, "scoreType", ModelApplication.audioPath);
        putIfNotEmpty(strMap, "scoreList", scoreListStr);
        putIfNotEmpty(strMap, "scoreToGroup", scoreToGroup);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.submitScores(strMap);
    }

    /**
     * This method requests a FAQ list. The int parameter userID, not the inherited userId field,
     * is signed and sent as userID, while the field goes out as teacherID. faqType is fixed at
     * "0".
     */
    public Observable<ResponseBody> loadFaqList(String cwareID, int startIndex, int endIndex, int boardID, int userID) {
        initParams();
        String pkeyStr = userID + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "cwareID", cwareID);
        putIfNotEmpty(strMap, "boardID", "" + boardID);
        putIfNotEmpty(strMap, "teacherID", userId);
        putIfNotEmpty(strMap, "faqType", "0");
        putIfNotEmpty(strMap, "endIndex", "" + endIndex);
        putIfNotEmpty(strMap, "startIndex", "" + startIndex);
        putIfNotEmpty(strMap, "userID", "" + userID);
        return checkApi.loadFaqList(strMap);
    }

    /**
     * This method assigns a paper to classes. The argument listStr becomes classIDStr and id
     * becomes paperID, and only userId is signed.
     */
    public Observable<ResponseBody> loadPaperForClass(String title, String id, String showAnswer, String listStr) {
        initParams();
        String pkeyStr = userId + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "paperName", title);
        putIfNotEmpty(strMap, "paperID", id);
        putIfNotEmpty(strMap, "classIDStr", listStr);
        putIfNotEmpty(strMap, "showAnswer", showAnswer);
        return checkApi.loadPaperForClass(strMap);
    }

    /**
     * This method submits a flag for one student in an activity task. locActTaskID leads the
     * personalKey signature, and the student ID is sent under stuUID.
     */
    public Observable<ResponseBody> submitStuFlag(String locActTaskID, String stuID) {
        initParams();
        String pkeyStr = locActTaskID + platformSource + version + time + personalKey + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "actTaskID", locActTaskID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "stuUID", stuID);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.submitStuFlag(strMap);
    }

    /**
     * 获取试卷题型信息
     */
    public Observable<ResponseBody> loadQuesType(String cwID, String cwareID, String quesTypeID) {
        initParams();
        // The three IDs are all sent unsigned. pkey covers only userId and the inherited values.
        String pkeyStr = userId + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "cwID", cwID);
        putIfNotEmpty(strMap, "cwareID", cwareID);
        putIfNotEmpty(strMap, "quesTypeID", quesTypeID);
        return checkApi.loadQuesType(strMap);
    }

    /**
     * 拓展资料: the extended materials of a knowledge point of a course
     */
    public Observable<ResponseBody> getExpandList(String pointID, String courseID) {
        initParams();
        // pointID then courseID start the signature. For example, pointID "5" and courseID "12"
        // give "512".
        String pkeyStr = pointID + courseID + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "courseID", courseID);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "pointID", pointID);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.getExpandList(strMap);
    }

    /**
     * 获取当前辅导员信息
     */
    public Observable<ResponseBody> loadUidInfo(String uid) {
        initParams();
        // This log line is a fixed text and carries no parameter value.
        LogUtils.logError("--->请求参数");
        // This is the shortest signature here: uid, time, personalKey3 and token, with no
        // platformSource or version. The map likewise sends uid rather than userID.
        String pkeyStr = uid + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "uid", uid);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadUidInfo(strMap);
    }

    /**
     * 获取课程信息
     */
    public Observable<ResponseBody> loadCourseInfo(String courseStr) {
        initParams();
        // Appending "" at the end adds nothing to the string. token again comes before time, as in
        // loadUserInfo.
        String pkeyStr = schoolId + courseStr + userId + platformSource + version + token + time + personalKey3 + "";
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "courseStr", courseStr);
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "schoolID", schoolId);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadCourseInfo(strMap);
    }

    /**
     * 加载活动中的角色信息并和本地信息比对
     */
    public Observable<ResponseBody> loadActRoleInfo() {
        initParams();
        String classID = "";
        String groupID = "";
        String role;
        //1 老师  2 组长  0 组员
        if (PageExtra.isTeacher()) {
            role = "1";
        } else if (SpUtils.isLeader() && "zuzhang".equals(ModelApplication.noMediaPath)) {
            role = "2";
        } else {
            role = "0";
        }
        // This is the same userAvatar test as in submitScores. The role above is computed by the
        // same three-way rule.
        String scoreToGroup = "zuzhang".equals(ModelApplication.userAvatar) ? "1" : "0";
        // The signature matches submitScores': zipPath first, then the inherited values with
        // personalKey3.
        String pkeyStr = ModelApplication.zipPath + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "actTaskID", ModelApplication.zipPath);
        putIfNotEmpty(strMap, "actID", ModelApplication.imagePath);
        putIfNotEmpty(strMap, "classID", classID);
        putIfNotEmpty(strMap, "groupID", groupID);
        putIfNotEmpty(strMap, "scoreToGroup", scoreToGroup);
        putIfNotEmpty(strMap, "role", role);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadActRoleInfo(strMap);
    }

    /**
     * This method requests the current user's record in the current activity task. getUid() is
     * sent as both stuUID and userID, and the static zipPath is both signed and sent as actTaskID.
     */
    public Observable<ResponseBody> loadStuInfo() {
        initParams();
        String pkeyStr = ModelApplication.zipPath + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "ltime", localTime);
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "stuUID", PageExtra.getUid());
        putIfNotEmpty(strMap, "actTaskID", ModelApplication.zipPath);
        putIfNotEmpty(strMap, "platformSource", platformSource);
        putIfNotEmpty(strMap, "time", time);
        putIfNotEmpty(strMap, "userID", PageExtra.getUid());
        putIfNotEmpty(strMap, "version", version);
        return checkApi.loadStuInfo(strMap);
    }

    /**
     * This method requests a paper status for a given user. The uid argument is signed and sent as
     * userID, and flag is fixed at "0".
     */
    public Observable<ResponseBody> loadPaperFlag(String paperID, String uid) {
        initParams();
        String pkeyStr = uid + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "paperID", paperID);
        putIfNotEmpty(strMap, "userID", uid);
        putIfNotEmpty(strMap, "flag", "0");
        return checkApi.loadPaperFlag(strMap);
    }

    /**
     * This method requests course-ware information. Both IDs are sent unsigned next to the
     * userId-only signature.
     */
    public Observable<ResponseBody> loadCwareInfo(String cwID, String cwareID) {
        initParams();
        String pkeyStr = userId + platformSource + version + time + personalKey3 + token;
        String pkey = Md5Util.md5HexUtf8(pkeyStr);
        Map<String, String> strMap = buildCommonParams();
        putIfNotEmpty(strMap, "pkey", pkey);
        putIfNotEmpty(strMap, "userID", userId);
        putIfNotEmpty(strMap, "cwID", cwID);
        putIfNotEmpty(strMap, "cwareID", cwareID);
        return checkApi.loadCwareInfo(strMap);
    }

    /**
     * The extracurricular activity list (remote.rx runners): the class activities the user takes part in.
     */
    public Observable<ResponseBody> loadActivityList() {
        // This is a plain forward: the call runs loadActList, so it reads the same
        // ModelApplication statics.
        return loadActList();
    }

    /**
     * A page of an activity's tasks or students (remote.rx runners): the activity ID and four paging ints.
     */
    public Observable<ResponseBody> loadCoursePage(String actID, int start, int end, int role, int flag) {
        // The arguments are passed in the same order, so flag arrives as listActStudents' mFlag
        // and role is signed there.
        return listActStudents(actID, start, end, role, flag);
    }

    /**
     * Signs in to the current activity task with a sign code (remote.rx runners).
     */
    public Observable<ResponseBody> loadSignCode(String signPwd) {
        // The activity and task IDs come from ModelApplication.imagePath and zipPath at call time.
        // signType is passed as null, which reaches putIfNotEmpty for the signType key.
        return submitSignPwd(ModelApplication.imagePath, ModelApplication.zipPath, signPwd, null);
    }

    /**
     * Sends a sign-in of an activity task: activity, task, sign password and sign type (remote.rx runners).
     */
    public Observable<ResponseBody> submitCourseRecord(String actID, String actTaskID, String signPwd, String signType) {
        // This is an argument-for-argument forward, so its signing and entries are exactly those
        // of submitSignPwd.
        return submitSignPwd(actID, actTaskID, signPwd, signType);
    }

}
