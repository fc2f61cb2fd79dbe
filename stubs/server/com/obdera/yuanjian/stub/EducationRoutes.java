package com.obdera.yuanjian.stub;

import com.obdera.yuanjian.stub.StubServer.Call;
import com.obdera.yuanjian.stub.StubServer.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the backend's requests of the student screens, the extracurricular activities and
 * the live lists: the extended materials of a course video (CheckApiRepository.getExpandList, read
 * as ExpandInfo), a teacher's reminder marked read (DuCuActivity, saveFunctionRead: the reminder
 * leaves the student's to-do rows that ShellRoutes serves), the activities a user takes part in
 * (CheckApiRepository.loadActList, read as EducationActivityListInfo by the teacher's list and as
 * StudentExtracurricularInfo by the student's), the tasks of an activity by status and page
 * (listActStudents, read as StudentExtracurricularListDetailDetailInfo), leave requests of an
 * activity task (saveLeaveInfo, and loadStuInfo on the leave-detail path, with the task's sign-in), a student's
 * sign-in on an activity task by number or gesture code (eduSign), the attendance of an activity task
 * (updateActTaskFlag on getAttendanceList, read as SignAndLeaveInfo), task templates of the
 * task library (createTask, getEduTaskList), the user's tasks to do (getMyMatters), an activity's
 * tasks by day of a month (getDateTaskList), a task's detail (getEduActTaskDetail), the scores given
 * to a task (subActTaskScore, extraGroScore), a student's work on a task and its score (getWorkRecordDetail,
 * saveWorkScore), the classes and student groups of a teacher's activities (getEduClassList, getStuManageList,
 * setStudentGroup) and the user's live courses (ApiPaths.userBackWareListPath, read as
 * LivePlayerListInfo by LivePlayerListActivity and as LessonListBean by WebCastBackWareActivity) and
 * the live lessons of a day (ApiPaths.liveListPath, read as WebCastListBean by WebCastListFragment),
 * the days of a month that hold the user's live lessons (getCalendarLive, read as WebCastCourseBean by
 * WebCastCalendarDialog),
 * a live lesson's detail and room (liveDetailPath, liveRoomInfoPath: WebCastDetailActivity), the replay
 * chapters of a live courseware (liveCourseDetailPath: WebCastChapterActivity) and the live room's own
 * services that Welcome and MainScene call on their fixed hosts, reached through the proxy by path:
 * room, chat-server list (the classroom server stand-in, {@link ClassroomServer}), server time, course, stream
 * lines, the stream's play key and the questions put to the room.
 */
public final class EducationRoutes {

    /** An extracurricular activity: its classes, the teacher who made it and its group leaders. */
    static final class Activity {
        final String id, name, teacherUid;
        final List<String> classIds;
        final List<String> grouperUids;
        final List<String[]> tasks = new ArrayList<>();
        int isOver, isTop;

        Activity(String id, String name, String teacherUid, List<String> classIds, List<String> grouperUids) {
            this.id = id;
            this.name = name;
            this.teacherUid = teacherUid;
            this.classIds = classIds;
            this.grouperUids = grouperUids;
        }
    }

    /** task rows: {actTaskID, theme, startTime, endTime, taskStatus (1 underway, 2 over, 3 not started), totalScore} */
    static final Map<String, Activity> activities = new LinkedHashMap<>();
    /** extended materials by cwareID + "/" + videoID: {DatumID, DatumName, DatumType, DatumUrl} */
    static final Map<String, List<String[]>> materials = new HashMap<>();
    /** leave requests by actTaskID + "/" + uid: {leaveID, startTime, endTime, reason, leaveType, isAllow} */
    static final Map<String, String[]> leaves = new LinkedHashMap<>();
    /** task library templates: {taskID, theme, instructions, owner uid, total score (of a new one: 0, none set)} */
    static final List<String[]> templates = new ArrayList<>();
    /** live courses by class: {cwURL, cwShowName, teacherName, useful (1 open, 2 not yet), cwId, cwareId, courseID, subject} */
    static final Map<String, List<String[]>> liveCourses = new HashMap<>();
    /** live lessons: {liveRankID, liveName, teacherName, day (yyyy-MM-dd), startTime, endTime, liveStatus (0 over, 1 replay, 2 not started, 3 live), classID, cwareID, courseID} */
    static final List<String[]> lives = new ArrayList<>();
    /** live rooms by course code: {roomid, teacherName, roomName, intro, cwareID} */
    static final Map<String, String[]> rooms = new LinkedHashMap<>();
    /** in-class questions by id: {courseCode, type (1 single, 2 multiple, 3 true/false, 4 subjective), problem, answer (comma-separated), options ("|"-separated)} */
    static final Map<String, String[]> questions = new HashMap<>();
    /** replay chapters by cwareID: rows {chapterID, chapterName, NodeID, videoName, isBack, length, videoUrl} */
    static final Map<String, List<String[]>> replays = new HashMap<>();
    /** scores given to a task: {actTaskID, scorer uid, the scores as sent (scoreList or groupScoreInfo)} */
    static final List<String[]> scores = new ArrayList<>();
    /** homework handed in, by actTaskID + "/" + uid: {workID, content, teacher's score, group leader's score} */
    static final Map<String, String[]> works = new HashMap<>();
    /** the activity groups of students, by uid: {groupNo, groupName, isGrouper (1 leads it)} */
    static final Map<String, String[]> groups = new HashMap<>();
    /** reminders a student has read: uid + "/" + bizID */
    static final List<String> readReminders = new ArrayList<>();
    /** the sign-in of an activity task, by actTaskID: {signStatus (0 not started, 1 underway, 2 over), signType (1 number, 2 gesture), signPwd} */
    public static final Map<String, String[]> signs = new HashMap<>();
    /** students signed in on an activity task: actTaskID + "/" + uid */
    public static final List<String> signed = new ArrayList<>();

    private EducationRoutes() {
    }

    static synchronized void register() {
        reset();
        StubServer.route("/mobile/shixun/getDatumList.shtm", EducationRoutes::materials);
        StubServer.route("/mobile/functionRead/saveFunctionRead.shtm", EducationRoutes::reminderRead);
        StubServer.route("/mobile/eduActivity/attendance/getLeaveDetail.shtm", EducationRoutes::activitiesOrLeave);
        StubServer.route("/mobile/eduActivity/activity/getActivityList.shtm", EducationRoutes::activityTasks);
        StubServer.route("/mobile/eduActivity/attendance/saveLeaveInfo.shtm", EducationRoutes::saveLeave);
        StubServer.route("/mobile/eduActivity/attendance/getAttendanceList.shtm", EducationRoutes::attendanceList);
        StubServer.route("/mobile/eduActivity/attendance/eduSign.shtm", EducationRoutes::sign);
        StubServer.route("/mobile/eduActivity/task/saveEduTask.shtm", EducationRoutes::saveTemplate);
        StubServer.route("/mobile/eduActivity/task/getEduTaskList.shtm", EducationRoutes::templateList);
        StubServer.route("/mobile/eduActivity/activity/getMyMatters.shtm", EducationRoutes::matters);
        StubServer.route("/mobile/eduActivity/activity/getEduActTaskDetail.shtm", EducationRoutes::taskDetail);
        StubServer.route("/mobile/eduActivity/activity/getDateTaskList.shtm", EducationRoutes::monthTasks);
        StubServer.route("/mobile/eduActivity/activity/subActTaskScore.shtm", c -> score(c, c.p("scoreList")));
        StubServer.route("/mobile/eduActivity/activity/extraGroScore.shtm", c -> score(c, c.p("groupScoreInfo")));
        StubServer.route("/mobile/eduActivity/homework/getWorkRecordDetail.shtm", EducationRoutes::work);
        StubServer.route("/mobile/eduActivity/homework/saveWorkScore.shtm", EducationRoutes::workScore);
        StubServer.route("/mobile/eduActivity/homework/getWorkList.shtm", EducationRoutes::workList);
        StubServer.route("/mobile/eduActivity/activity/addEduActTask.shtm", EducationRoutes::addTasks);
        StubServer.route("/mobile/eduActivity/activity/delEduActTask.shtm", EducationRoutes::taskFlag);
        StubServer.route("/mobile/eduActivity/activity/saveEduActivity.shtm", EducationRoutes::saveActivity);
        StubServer.route("/mobile/eduActivity/task/getEduTaskDetail.shtm", EducationRoutes::templateDetail);
        StubServer.route("/mobile/eduActivity/activity/getEduClassList.shtm", EducationRoutes::classList);
        StubServer.route("/mobile/eduActivity/studentmanagement/getStuManageList.shtm", EducationRoutes::groupList);
        StubServer.route("/mobile/eduActivity/studentmanagement/setStudentGroup.shtm", EducationRoutes::setGroups);
        StubServer.route("/mobile/gaiban/live/getUserBackWareList.shtm", EducationRoutes::liveCourses);
        StubServer.route("/mobile/gaiban/live/getLiveList.shtm", EducationRoutes::lives);
        StubServer.route("/mobile/gaiban/live/getCalendarLive.shtm", EducationRoutes::liveDays);
        StubServer.route("/mobile/gaiban/live/getLiveDetail.shtm", EducationRoutes::liveDetail);
        StubServer.route("/mobile/gaiban/live/getLiveRoomInfo.shtm", EducationRoutes::liveRoom);
        StubServer.route("/mobile/gaiban/live/getLiveCourseDetail.shtm", EducationRoutes::replayChapters);
        StubServer.route("/live/room/getRoomInfo.shtm", EducationRoutes::roomInfo);
        StubServer.route("/api/getListenList.shtm", c -> Reply.json(new JSONObject().put("code", "200").put("list",
                new JSONArray().put(new JSONObject().put("addr", ClassroomServer.HOST).put("port", ClassroomServer.PORT).put("weight", 1)))));
        StubServer.route("/live/services/getServerTime.shtm", c -> new Reply("text/plain", String.valueOf(System.currentTimeMillis())));
        StubServer.route("/live/course/getCourseInfo.shtm", EducationRoutes::courseInfo);
        StubServer.route("/live/services/getFmsConfig.shtm", c -> new Reply("text/plain", new JSONObject().put("ret", 1)
                .put("list", new JSONArray().put(new JSONObject().put("type", "1").put("items", new JSONArray()
                        .put(new JSONObject().put("name", "线路一").put("ip", "127.0.0.1").put("type", 1))))) + "="));
        StubServer.route("/live/question/questionSearch.shtm", EducationRoutes::question);
        StubServer.route("/api/live/services/getPollUrlPath.shtm", EducationRoutes::playKey);
    }

    private static void reset() {
        activities.clear();
        Activity reading = add(new Activity("8001", "校园读书月", "30001", Arrays.asList("2001"), Arrays.asList("40001")));
        reading.isTop = 1;
        reading.tasks.add(new String[]{"8101", "读一本名著并写读后感", StubData.day(-13, "08:00"), StubData.day(6, "18:00"), "1", "10"});
        reading.tasks.add(new String[]{"8102", "读书分享会", "2026-11-10 14:00", "2026-11-10 16:00", "2", "5"});
        reading.tasks.add(new String[]{"8103", "好书推荐海报", StubData.day(22, "08:00"), StubData.day(27, "18:00"), "3", "5"});
        Activity sports = add(new Activity("8002", "春季运动会", "30001", Arrays.asList("2001", "2002"), new ArrayList<String>()));
        sports.tasks.add(new String[]{"8201", "报名参赛项目", StubData.day(-9, "08:00"), StubData.day(11, "18:00"), "1", "2"});
        add(new Activity("8003", "科技创新节", "30001", Arrays.asList("2002"), Arrays.asList("40003")));

        materials.clear();
        materials.put("501/0001", Arrays.asList(
                new String[]{"9001", "集合的概念 讲义", "1", "http://127.0.0.1:18080/media/501/handout.pdf"},
                new String[]{"9002", "集合练习", "1", "http://127.0.0.1:18080/media/501/exercise.pdf"}));
        for (List<String[]> list : materials.values()) {
            for (String[] d : list) StubServer.route(java.net.URI.create(d[3]).getPath(), EducationRoutes::pdf);
        }
        leaves.clear();
        scores.clear();
        works.clear();
        groups.clear();
        groups.put("40001", new String[]{"1", "第一组", "1"});
        groups.put("40002", new String[]{"1", "第一组", "0"});
        groups.put("40004", new String[]{"1", "第一组", "0"});
        works.put("8101/40001", new String[]{"8701", "读了《红楼梦》，写了三千字读后感", "", ""});
        templates.clear();
        templates.add(new String[]{"8501", "每日阅读打卡", "每天阅读30分钟并记录", "30001", "5"});
        liveCourses.clear();
        liveCourses.put("2001", Arrays.asList(
                new String[]{"http://127.0.0.1:18080/live/room.shtm?courseCode=L601", "高一数学 直播课", "王老师", "1", "cw601", "601", "101", "数学"},
                new String[]{"http://127.0.0.1:18080/live/room.shtm?courseCode=L602", "高一物理 直播课", "刘老师", "2", "cw602", "602", "102", "物理"}));
        lives.clear();
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        lives.add(new String[]{"6101", "集合的运算 直播", "王老师", today, "19:00", "20:00", "3", "2001", "601", "101"});
        lives.add(new String[]{"6102", "力与运动 直播", "刘老师", today, "20:10", "21:00", "2", "2001", "602", "102"});
        lives.add(new String[]{"6103", "函数图像 直播", "王老师", today, "19:00", "20:00", "1", "2002", "601", "101"});
        readReminders.clear();
        signs.clear();
        signed.clear();
        rooms.clear();
        rooms.put("L601", new String[]{"601", "王老师", "高一数学 直播课", "集合与函数", "601"});
        rooms.put("L602", new String[]{"602", "刘老师", "高一物理 直播课", "力与运动", "602"});
        questions.clear();
        questions.put("q6011", new String[]{"L601", "1", "集合{1,2}有几个子集？", "1", "2个|4个|3个"});
        questions.put("q6012", new String[]{"L601", "2", "哪些是集合{1,2}的子集？", "0,2", "{1}|{3}|{2}"});
        replays.clear();
        replays.put("601", Arrays.asList(
                new String[]{"1", "第一讲 集合", "1", "集合的运算 回放", "1", "00:45:00", "http://127.0.0.1:18080/media/601/0001.mp4"},
                new String[]{"1", "第一讲 集合", "2", "函数图像 回放", "0", "00:40:00", ""}));
    }

    private static String[] live(String liveRankId) {
        for (String[] l : lives) if (l[0].equals(liveRankId)) return l;
        return null;
    }

    /** getLiveDetail: a live lesson of the user's class (or the teacher's own one) by liveRankID. */
    static synchronized Reply liveDetail(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        String[] l = live(c.p("liveRankID"));
        if (u == null || l == null || !(u.teacher ? l[2].equals(u.fullName) : l[7].equals(u.classId))) return fail("直播不存在");
        String[] room = rooms.get("L" + l[8]);
        return Reply.json(ok().put("liveName", l[1]).put("teacherName", l[2]).put("liveTime", l[3] + " " + l[4] + "-" + l[5])
                .put("startTime", l[3] + " " + l[4]).put("endTime", l[3] + " " + l[5]).put("liveStatus", Integer.parseInt(l[6]))
                .put("isBuy", 1).put("isFree", 1).put("price", "0").put("liveIntro", "<p>" + (room == null ? l[1] : room[3]) + "</p>")
                .put("liveCourseID", "L" + l[8]).put("roomID", l[0]).put("courseID", l[9]).put("cwName", room == null ? l[1] : room[2]));
    }

    /** getLiveRoomInfo: the room of a live course (courseCode) the user's class has; it is this stand-in's own live room, not CC. */
    static synchronized Reply liveRoom(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        String[] room = rooms.get(c.p("courseCode"));
        if (u == null || room == null) return fail("房间不存在");
        boolean mine = false;
        for (String[] l : lives) mine |= l[8].equals(room[4]) && (u.teacher ? l[2].equals(u.fullName) : l[7].equals(u.classId));
        if (!mine) return fail("房间不存在");
        return Reply.json(ok().put("room", new JSONObject().put("platformCode", "webcast")));
    }

    /** getLiveCourseDetail: the replay chapters of a live courseware, in "ret" encoded as the app decodes it. */
    static synchronized Reply replayChapters(Call c) throws Exception {
        List<String[]> rows = replays.get(c.p("cwareID"));
        if (rows == null) return fail("课程不存在");
        JSONArray chapters = new JSONArray();
        JSONObject ch = null;
        for (String[] r : rows) {
            if (ch == null || !ch.getString("chapterid").equals(r[0])) {
                ch = new JSONObject().put("chapterid", r[0]).put("chaptertname", r[1]).put("videoList", new JSONArray());
                chapters.put(ch);
            }
            ch.getJSONArray("videoList").put(new JSONObject().put("NodeID", r[2]).put("chapterid", r[0]).put("videoname", r[3])
                    .put("isBack", Integer.parseInt(r[4])).put("backType", 0).put("length", r[5]).put("videourl", r[6]));
        }
        return Reply.json(ok().put("ret", CourseRoutes.encode(new JSONObject().put("chapterList", chapters).toString())));
    }

    /** The live room's getRoomInfo: the room of a course code, for a request signed as the room signs it. */
    static synchronized Reply roomInfo(Call c) throws Exception {
        String[] room = rooms.get(c.p("coursecode"));
        String key = StubServer.md5(c.p("userId") + c.p("username") + c.p("coursecode") + c.p("t") + "YOUR_URL_KEY").substring(8, 24);
        if (room == null || !key.equals(c.p("key"))) return Reply.json(new JSONObject().put("rtn", 0));
        return Reply.json(new JSONObject().put("rtn", 1).put("roomid", Integer.parseInt(room[0])));
    }

    /** The live room's getCourseInfo: teacher, intro and room name of a course code. */
    static synchronized Reply courseInfo(Call c) throws Exception {
        String[] room = rooms.get(c.p("coursecode"));
        if (room == null) return Reply.json(new JSONObject().put("code", "0"));
        return Reply.json(new JSONObject().put("code", "1").put("teacherName", room[1]).put("intro", room[3])
                .put("roomName", room[2]).put("teacherImgUrl", ""));
    }

    /** The live room's questionSearch: a question put to the room, by _id. */
    static synchronized Reply question(Call c) throws Exception {
        String[] q = questions.get(c.p("_id"));
        if (q == null) return Reply.json(new JSONObject().put("state", 0));
        JSONArray opt = new JSONArray();
        String[] options = q[4].split("\\|");
        for (int i = 0; i < options.length; i++) opt.put(new JSONObject().put(String.valueOf(i), options[i]).toString());
        return Reply.json(new JSONObject().put("state", 1).put("questions", new JSONArray().put(new JSONObject()
                .put("_id", c.p("_id")).put("answer", new JSONArray(Arrays.asList(q[3].split(",")))).put("lable", "")
                .put("courseCode", q[0]).put("opt", opt).put("problem", q[2]).put("teacherId", "teacher01")
                .put("type", Integer.parseInt(q[1])))));
    }

    /** The live room's getPollUrlPath: the stream's play key of a room mode, DES (CBC, PKCS5, the key as IV) in Base64, then "=". */
    static Reply playKey(Call c) throws Exception {
        javax.crypto.spec.DESKeySpec k = new javax.crypto.spec.DESKeySpec("YOUR_DES_KEY".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, javax.crypto.SecretKeyFactory.getInstance("DES").generateSecret(k),
                new javax.crypto.spec.IvParameterSpec("YOUR_DES_KEY".substring(0, 8).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        String key = "stream" + c.p("mode");
        return new Reply("text/plain", new JSONObject().put("desc", java.util.Base64.getEncoder().encodeToString(
                cipher.doFinal(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)))) + "=");
    }

    private static Activity add(Activity a) {
        activities.put(a.id, a);
        return a;
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 1).put("msg", "成功");
    }

    private static Reply fail(String msg) throws Exception {
        return Reply.json(new JSONObject().put("code", -1).put("msg", msg));
    }

    /** getExpandList: pointID (the video's courseware) and courseID (the padded video ID). */
    static synchronized Reply materials(Call c) throws Exception {
        List<String[]> list = materials.get(c.p("pointID") + "/" + c.p("courseID"));
        JSONArray chapters = new JSONArray();
        if (list != null) {
            JSONArray datums = new JSONArray();
            for (String[] d : list) {
                datums.put(new JSONObject().put("DatumID", Integer.parseInt(d[0])).put("DatumName", d[1])
                        .put("DatumType", Integer.parseInt(d[2])).put("DatumUrl", d[3]).put("phoneDatumUrl", d[3])
                        .put("videoID", Integer.parseInt(c.p("courseID"))));
            }
            chapters.put(new JSONObject().put("chapterID", 1).put("chapterName", "拓展资料")
                    .put("InnerCwareID", Integer.parseInt(c.p("pointID"))).put("datumList", datums));
        }
        return Reply.json(ok().put("chapterList", chapters));
    }

    /** OpenPdfActivity.downloadFromUrl: a material's PDF, for e (expiry, s) and st = base64url(md5(key + e)),
     *  key = md5(key), with the key the app signs with; a wrong or expired signature is refused. */
    static Reply pdf(Call c) throws Exception {
        java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
        String key = "YOUR_SIGN_KEY";
        String st = java.util.Base64.getUrlEncoder().withoutPadding()
                .encodeToString(md5.digest((key + c.p("e")).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        String hexKey = String.format("%032x", new java.math.BigInteger(1, md5.digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
        if (!st.equals(c.p("st")) || !hexKey.equals(c.p("key")) || c.p("e").isEmpty()
                || Long.parseLong(c.p("e")) < System.currentTimeMillis() / 1000) throw new SecurityException("签名无效");
        String name = c.path.substring(c.path.lastIndexOf('/') + 1);
        // one page with the file's name as its line of text, and the table of where each object starts
        String text = "BT /F1 18 Tf 20 100 Td (" + name + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>stream\n" + text + "\nendstream\n",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj").append(objs[i]).append("endobj\n");
        }
        int start = pdf.length();
        return new Reply("application/pdf", pdf.append(xref).append("trailer<</Size 6/Root 1 0 R>>\nstartxref\n")
                .append(start).append("\n%%EOF\n").toString());
    }

    /** DuCuActivity: bizID, type 5 and userID; a reminder of the student's class is marked read. */
    static synchronized Reply reminderRead(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null) return fail("用户不存在");
        String[] found = null;
        for (String[] p : ShellRoutes.pendItems) {
            if ("4".equals(p[1]) && p[3].equals(c.p("bizID")) && p[0].equals(u.classId)) found = p;
        }
        if (found == null) return fail("提醒不存在");
        ShellRoutes.pendItems.remove(found);
        readReminders.add(u.uid + "/" + found[3]);
        return Reply.json(ok());
    }

    /**
     * The leave-detail path carries two requests: with stuUID it is the leave of an activity task
     * (loadStuInfo); without it, the activities of the user (loadActList): a teacher's own ones, or
     * those of a student's class with isGrouper 1 when the student leads a group in one of them.
     */
    static synchronized Reply activitiesOrLeave(Call c) throws Exception {
        if (!c.p("stuUID").isEmpty()) {
            String[] l = leaves.get(c.p("actTaskID") + "/" + c.p("stuUID"));
            String[] s = signs.getOrDefault(c.p("actTaskID"), new String[]{"0", "", ""});
            boolean in = signed.contains(c.p("actTaskID") + "/" + c.p("stuUID"));
            JSONObject o = ok().put("signStatus", s[0]).put("signType", s[1]).put("signPwd", s[2])
                    .put("attendance", in ? "1" : l == null ? "" : "1".equals(l[4]) ? "2" : "3");
            if (l != null) {
                o.put("leaveInfo", new JSONObject().put("leaveID", l[0]).put("startTime", l[1]).put("endTime", l[2])
                        .put("reason", l[3]).put("leaveType", Integer.parseInt(l[4])).put("isAllow", Integer.parseInt(l[5])));
            }
            return Reply.json(o);
        }
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null) return fail("用户不存在");
        JSONArray list = new JSONArray();
        int grouper = 0;
        for (Activity a : activities.values()) {
            boolean mine = u.teacher ? a.teacherUid.equals(u.uid) : a.classIds.contains(u.classId);
            if (!mine) continue;
            boolean leads = a.grouperUids.contains(u.uid);
            if (leads) grouper = 1;
            JSONArray classes = new JSONArray();
            for (String id : a.classIds) {
                for (StubData.SchoolClass sc : StubData.classes) {
                    if (sc.id.equals(id)) classes.put(new JSONObject().put("classID", sc.id).put("className", sc.name));
                }
            }
            list.put(new JSONObject().put("actID", a.id).put("actName", a.name).put("imgUrl", "")
                    .put("isOver", a.isOver).put("isTop", a.isTop).put("isGrouper", leads ? 1 : 0)
                    .put("isActGrouper", leads ? 1 : 0).put("actClassList", classes));
        }
        return Reply.json(ok().put("isGrouper", grouper).put("activitiesList", list));
    }

    /** The tasks of an activity: actID, flag (0 all, 1 underway, 2 over, 3 not started), startIndex..endIndex (1-based). */
    static synchronized Reply activityTasks(Call c) throws Exception {
        Activity a = activities.get(c.p("actID"));
        if (a == null) return fail("活动不存在");
        String flag = c.p("flag").isEmpty() ? "0" : c.p("flag");
        int start = c.p("startIndex").isEmpty() ? 1 : Integer.parseInt(c.p("startIndex"));
        int end = c.p("endIndex").isEmpty() ? 20 : Integer.parseInt(c.p("endIndex"));
        JSONArray list = new JSONArray();
        int n = 0;
        for (String[] t : a.tasks) {
            if (!"0".equals(flag) && !flag.equals(t[4])) continue;
            n++;
            if (n < start || n > end) continue;
            list.put(new JSONObject().put("actID", a.id).put("actTaskID", t[0]).put("theme", t[1])
                    .put("startTime", t[2]).put("endTime", t[3]).put("taskStatus", Integer.parseInt(t[4]))
                    .put("totalScore", t[5]).put("userScore", "").put("cycle", 0).put("isStop", 0));
        }
        return Reply.json(ok().put("taskList", list));
    }

    /** submitLeaveApply: actID, actTaskID, startTime, endTime, reason, leaveType, userID. */
    static synchronized Reply saveLeave(Call c) throws Exception {
        Activity a = activities.get(c.p("actID"));
        StubData.User u = StubData.byUid(c.p("userID"));
        if (a == null || u == null || !a.classIds.contains(u.classId)) return fail("不能在该活动请假");
        if (c.p("startTime").isEmpty() || c.p("endTime").isEmpty() || c.p("reason").isEmpty()) return fail("请假信息不完整");
        if (c.p("endTime").compareTo(c.p("startTime")) <= 0) return fail("结束时间需晚于开始时间");
        String key = c.p("actTaskID") + "/" + u.uid;
        if (leaves.containsKey(key)) return fail("您已请过假");
        leaves.put(key, new String[]{String.valueOf(8900 + leaves.size() + 1), c.p("startTime"), c.p("endTime"),
                c.p("reason"), c.p("leaveType").isEmpty() ? "1" : c.p("leaveType"), "0"});
        return Reply.json(ok().put("msg", "请假成功"));
    }

    /** createTask: a task template (theme, instructions) of the teacher; taskID set edits his own one. */
    /**
     * ToDoActivity (ToDoPresenter, read as ToDoResp): the tasks of the user's activities (the teacher's own, a
     * student's class's), over (isOver 1) or not, whose theme holds search, from startIndex to endIndex (from 1).
     */
    static synchronized Reply matters(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null) return fail("用户不存在");
        int start = c.p("startIndex").isEmpty() ? 1 : Integer.parseInt(c.p("startIndex"));
        int end = c.p("endIndex").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(c.p("endIndex"));
        JSONArray list = new JSONArray();
        int n = 0;
        for (Activity a : activities.values()) {
            if (u.teacher ? !a.teacherUid.equals(u.uid) : !a.classIds.contains(u.classId)) continue;
            for (String[] t : a.tasks) {
                if ("1".equals(c.p("isOver")) != "2".equals(t[4]) || !t[1].contains(c.p("search"))) continue;
                if (++n < start || n > end) continue;
                list.put(new JSONObject().put("actID", a.id).put("actTaskID", t[0]).put("theme", t[1]).put("startTime", t[2])
                        .put("endTime", t[3]).put("taskStatus", t[4]).put("totalScore", t[5]).put("userScore", "").put("isStop", "0"));
            }
        }
        return Reply.json(ok().put("taskList", list));
    }

    /** ExtracurricularDetailActivity (loadMonthActs, read as CalendarListInfo): each day of a month with the activity's tasks on it. */
    static synchronized Reply monthTasks(Call c) throws Exception {
        Activity a = activities.get(c.p("actID"));
        if (a == null) return fail("没有这个活动");
        java.time.YearMonth month = java.time.YearMonth.of(Integer.parseInt(c.p("year")), Integer.parseInt(c.p("month")));
        JSONArray days = new JSONArray();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            String date = month.atDay(d).toString();
            JSONArray list = new JSONArray();
            for (String[] t : a.tasks) {
                if (date.compareTo(t[2].substring(0, 10)) < 0 || date.compareTo(t[3].substring(0, 10)) > 0) continue;
                list.put(new JSONObject().put("actID", Integer.parseInt(a.id)).put("actTaskID", Integer.parseInt(t[0]))
                        .put("theme", t[1]).put("startTime", t[2]).put("endTime", t[3]).put("taskStatus", Integer.parseInt(t[4]))
                        .put("isOver", "2".equals(t[4]) ? 1 : 0).put("isStop", 0).put("cycle", 0).put("totalScore", Integer.parseInt(t[5])));
            }
            days.put(new JSONObject().put("date", date).put("currentDay", d).put("taskList", list));
        }
        return Reply.json(ok().put("dateList", days));
    }

    /**
     * YRTaskModuleActivity (YRTaskDetailPresenter, read as YRTaskDetailResp): a task of the user's activity with its
     * attendance and homework parts, the homework open to hand in while the task is underway.
     */
    static synchronized Reply taskDetail(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        Activity a = activities.get(c.p("actID"));
        if (u == null || a == null || (u.teacher ? !a.teacherUid.equals(u.uid) : !a.classIds.contains(u.classId))) {
            return fail("没有这个活动");
        }
        for (String[] t : a.tasks) {
            if (!t[0].equals(c.p("actTaskID"))) continue;
            String underway = "1".equals(t[4]) ? "1" : "0";
            return Reply.json(ok().put("isDoWork", underway).put("isCando", underway).put("isStop", "0").put("attendance", "0")
                    .put("taskInfo", new JSONObject().put("taskID", t[0]).put("theme", t[1]).put("instructions", t[1])
                            .put("startTime", t[2]).put("endTime", t[3]).put("totalScore", t[5]).put("attanceInfo", new JSONObject())
                            .put("workInfo", new JSONObject().put("score", t[5]).put("scoreType", "1").put("isImage", "1").put("isVoice", "0"))));
        }
        return fail("没有这个任务");
    }

    /** subActTaskScore (ListPointPresenter) and extraGroScore (AwardActivity): the scores of a task of the user's activity. */
    static synchronized Reply score(Call c, String given) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        Activity a = activities.get(c.p("actID"));
        if (u == null || a == null || (u.teacher ? !a.teacherUid.equals(u.uid) : !a.classIds.contains(u.classId))) {
            return fail("没有这个活动");
        }
        boolean known = false;
        for (String[] t : a.tasks) known |= t[0].equals(c.p("actTaskID"));
        if (!known || given.isEmpty()) return fail("评分信息不完整");
        scores.add(new String[]{c.p("actTaskID"), u.uid, given});
        return Reply.json(ok().put("msg", "评分成功"));
    }

    /** The task row of actTaskID, in whichever activity holds it. */
    private static String[] task(String actTaskID) {
        for (Activity a : activities.values()) {
            for (String[] t : a.tasks) if (t[0].equals(actTaskID)) return t;
        }
        return null;
    }

    /** GivePointActivity (loadStuGroupInfo, read as GivePointDetailResp): the work that userID handed in for actTaskID, and whether it is scored. */
    static synchronized Reply work(Call c) throws Exception {
        String[] t = task(c.p("actTaskID"));
        if (t == null) return fail("没有这个任务");
        String[] w = works.get(c.p("actTaskID") + "/" + c.p("userID"));
        return Reply.json(ok().put("totalScore", t[5]).put("isSubmit", w == null ? "0" : "1").put("workContent", w == null ? "" : w[1])
                .put("isTeaScore", w == null || w[2].isEmpty() ? "0" : "1").put("isGroScore", w == null || w[3].isEmpty() ? "0" : "1")
                .put("armPath", "").put("audio_time", "0").put("imags", new JSONArray()));
    }

    /** GivePointActivity (submitWorkScore): score, by the teacher (role 1) or a group leader, for the work of uid on actTaskID. */
    static synchronized Reply workScore(Call c) throws Exception {
        String[] t = task(c.p("actTaskID"));
        String[] w = works.get(c.p("actTaskID") + "/" + c.p("uid"));
        if (t == null || w == null) return fail("没有这份作业");
        if (c.p("score").isEmpty() || Integer.parseInt(c.p("score")) > Integer.parseInt(t[5])) return fail("评分无效");
        w["1".equals(c.p("role")) ? 2 : 3] = c.p("score");
        return Reply.json(ok().put("msg", "评分成功"));
    }

    /**
     * SignAndLeaveActivity (updateActTaskFlag, read as SignAndLeaveInfo): the students of actID's classes on actTaskID of the
     * teacher's activity, those of flag's status when sent (1 正常, 2 事假, 3 病假); one with a leave request on the task is on
     * 事假 (leaveType 1) or 病假 with its leaveID and isAllow, the others 正常; signStatus is the task's sign-in (0 not started).
     */
    static synchronized Reply attendanceList(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        Activity a = activities.get(c.p("actID"));
        String[] t = task(c.p("actTaskID"));
        if (u == null || a == null || t == null || !a.tasks.contains(t) || !a.teacherUid.equals(u.uid)) return fail("没有这个任务");
        JSONArray list = new JSONArray();
        for (StubData.User s : StubData.usersByName.values()) {
            if (s.teacher || !a.classIds.contains(s.classId)) continue;
            String[] l = leaves.get(t[0] + "/" + s.uid);
            int status = l == null ? 1 : "1".equals(l[4]) ? 2 : 3;
            if (!c.p("flag").isEmpty() && !c.p("flag").equals(String.valueOf(status))) continue;
            String className = "";
            for (StubData.SchoolClass sc : StubData.classes) if (sc.id.equals(s.classId)) className = sc.name;
            list.put(new JSONObject().put("uid", s.uid).put("username", s.username).put("fullname", s.fullName)
                    .put("classID", s.classId).put("className", className).put("attStatus", status)
                    .put("leaveID", l == null ? "" : l[0]).put("isAllow", l == null ? "" : l[5]));
        }
        String[] s = signs.get(t[0]);
        return Reply.json(ok().put("signStatus", s == null ? 0 : Integer.parseInt(s[0])).put("attendanceList", list));
    }

    /** KaoQinActivity's sign-in (submitSignPwd: actID, actTaskID, signPwd, signType, userID): a student of the activity, once, with its code. */
    static synchronized Reply sign(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        Activity a = activities.get(c.p("actID"));
        String[] t = task(c.p("actTaskID"));
        if (u == null || u.teacher) return fail("只有学生可以签到");
        if (a == null || t == null || !a.tasks.contains(t) || !a.classIds.contains(u.classId)) return fail("没有这个任务");
        String[] s = signs.get(t[0]);
        if (s == null || !"1".equals(s[0])) return fail("签到未开始");
        if (!s[1].equals(c.p("signType"))) return fail("老师未开启这种签到方式");
        if (signed.contains(t[0] + "/" + u.uid)) return fail("您已经签过到了");
        if (!s[2].equals(c.p("signPwd"))) return fail("2".equals(s[1]) ? "手势错误，签到失败" : "签到码错误，签到失败");
        signed.add(t[0] + "/" + u.uid);
        return Reply.json(ok().put("msg", "签到成功"));
    }

    /**
     * HomeworkPointListActivity (loadClassActInfo, read as HomeworkPointListResp): the students of actID's classes (of
     * classID when sent) and their work on actTaskID, to be scored by the teacher (scoreType 2) or, for his own group,
     * by a group leader of the activity (scoreType 3); score is the one that scorer gave.
     */
    static synchronized Reply workList(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        Activity a = activities.get(c.p("actID"));
        String[] t = task(c.p("actTaskID"));
        if (u == null || a == null || t == null || !a.tasks.contains(t)
                || (u.teacher ? !a.teacherUid.equals(u.uid) : !a.grouperUids.contains(u.uid))) return fail("没有这个任务");
        String type = u.teacher ? "2" : "3";
        JSONArray list = new JSONArray();
        for (StubData.User s : StubData.usersByName.values()) {
            if (s.teacher || !a.classIds.contains(s.classId) || (!c.p("classID").isEmpty() && !c.p("classID").equals(s.classId))) continue;
            if (!u.teacher && (!s.classId.equals(u.classId) || !groups.containsKey(s.uid) || !groups.containsKey(u.uid)
                    || !groups.get(s.uid)[0].equals(groups.get(u.uid)[0]))) continue;
            String className = "";
            for (StubData.SchoolClass sc : StubData.classes) if (sc.id.equals(s.classId)) className = sc.name;
            String[] w = works.get(t[0] + "/" + s.uid);
            list.put(new JSONObject().put("workID", w == null ? "" : w[0]).put("uid", s.uid).put("fullname", s.fullName)
                    .put("className", className).put("iconurl", "").put("status", w == null ? "0" : "1")
                    .put("scoreType", type).put("score", w == null ? "" : w[u.teacher ? 2 : 3]));
        }
        return Reply.json(ok().put("totalScore", t[5]).put("scoreType", type).put("homeWorkList", list));
    }

    /**
     * AddTaskActivity and CreateActivityActivity (submitTaskInfos): the tasks of TaskInfos (a JSON list of
     * {taskID, theme, cycle, periodStartTime, periodEndTime, startDay, endDay}) put in the teacher's activity actID,
     * each from a template of his task library, with its total score; a period given by days runs from the first
     * day's start to the last day's end.
     */
    static synchronized Reply addTasks(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        Activity a = activities.get(c.p("actID"));
        if (u == null || a == null || !a.teacherUid.equals(u.uid)) return fail("没有这个活动");
        if (c.p("TaskInfos").isEmpty()) return fail("请选择任务");
        JSONArray given = new JSONArray(c.p("TaskInfos"));
        List<String[]> rows = new ArrayList<>();
        int next = 8300;
        for (Activity each : activities.values()) for (String[] t : each.tasks) next = Math.max(next, Integer.parseInt(t[0]) + 1);
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        for (int i = 0; i < given.length(); i++) {
            JSONObject g = given.getJSONObject(i);
            String[] template = null;
            for (String[] t : templates) if (t[0].equals(g.optString("taskID")) && t[3].equals(u.uid)) template = t;
            String start = g.optString("periodStartTime"), end = g.optString("periodEndTime");
            if (template == null || start.isEmpty() || end.isEmpty()) return fail("任务信息不完整");
            start = start.length() > 10 ? start : start + " 00:00";
            end = end.length() > 10 ? end : end + " 23:59";
            if (start.compareTo(end) > 0) return fail("任务开始时间不能大于任务结束时间");
            String status = now.compareTo(start) < 0 ? "3" : now.compareTo(end) > 0 ? "2" : "1";
            rows.add(new String[]{String.valueOf(next + i), template[1], start, end, status, template[4]});
        }
        a.tasks.addAll(rows);
        return Reply.json(ok().put("msg", "添加成功"));
    }

    /** CalendarTaskDetailActivity (setActFlag): the teacher's task actTaskID of actID stopped (flag 3) or deleted (1), or every one not started deleted (2). */
    static synchronized Reply taskFlag(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        Activity a = activities.get(c.p("actID"));
        if (u == null || a == null || !a.teacherUid.equals(u.uid)) return fail("没有这个活动");
        for (java.util.Iterator<String[]> it = a.tasks.iterator(); it.hasNext(); ) {
            String[] t = it.next();
            if ("3".equals(c.p("flag")) && t[0].equals(c.p("actTaskID"))) t[4] = "2";
            else if ("1".equals(c.p("flag")) ? t[0].equals(c.p("actTaskID")) : "2".equals(c.p("flag")) && "3".equals(t[4])) it.remove();
        }
        return Reply.json(ok());
    }

    /**
     * CreateActivityActivity and ActivityEditActivity (createAct, read as CreateOrEditActivityInfo): the teacher's
     * activity theme for the classes of classIDStr, a new one or, with actID, his own one changed; its actID.
     */
    static synchronized Reply saveActivity(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null || !u.teacher) return fail("只有老师可以创建活动");
        Activity old = activities.get(c.p("actID"));
        if (!c.p("actID").isEmpty() && (old == null || !old.teacherUid.equals(u.uid))) return fail("没有这个活动");
        if (c.p("theme").isEmpty() || c.p("classIDStr").isEmpty()) return fail("活动信息不完整");
        List<String> classIds = Arrays.asList(c.p("classIDStr").split(","));
        for (String id : classIds) {
            boolean known = false;
            for (StubData.SchoolClass sc : StubData.classes) known |= sc.id.equals(id);
            if (!known) return fail("班级不存在");
        }
        int next = 8001;
        for (String id : activities.keySet()) next = Math.max(next, Integer.parseInt(id) + 1);
        Activity a = add(new Activity(old == null ? String.valueOf(next) : old.id, c.p("theme"), u.uid, classIds,
                old == null ? new ArrayList<String>() : old.grouperUids));
        if (old != null) {
            a.tasks.addAll(old.tasks);
            a.isOver = old.isOver;
        }
        a.isTop = "1".equals(c.p("isTop")) ? 1 : 0;
        return Reply.json(ok().put("actID", Integer.parseInt(a.id)).put("msg", "保存成功"));
    }

    /** ClassListLoader (loadActSummary, read as StudentClassInfo): the classes of the teacher's activities, or of actID. */
    static synchronized Reply classList(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null || !u.teacher) return fail("只有老师可以查看班级");
        List<String> ids = new ArrayList<>();
        for (Activity a : activities.values()) {
            if (!a.teacherUid.equals(u.uid) || (!c.p("actID").isEmpty() && !a.id.equals(c.p("actID")))) continue;
            for (String id : a.classIds) if (!ids.contains(id)) ids.add(id);
        }
        JSONArray list = new JSONArray();
        for (StubData.SchoolClass sc : StubData.classes) {
            if (ids.contains(sc.id)) list.put(new JSONObject().put("classID", sc.id).put("className", sc.name));
        }
        return Reply.json(ok().put("classList", list));
    }

    /** StudentManageActivity and AwardActivity (addStudentToTask, read as StudentManagerInfo): the students of classID by group, -1 for those in none. */
    static synchronized Reply groupList(Call c) throws Exception {
        Map<Integer, String> given = new HashMap<>();
        JSONArray extra = new JSONArray();
        for (String[] sc : scores) {
            JSONArray list = sc[0].equals(c.p("actTaskID")) && sc[2].startsWith("[") ? new JSONArray(sc[2]) : new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                if (!list.getJSONObject(i).has("groupNo")) continue;
                given.put(list.getJSONObject(i).getInt("groupNo"), list.getJSONObject(i).getString("score"));
                extra.put(new JSONObject().put("groupNo", list.getJSONObject(i).getInt("groupNo")).put("score", list.getJSONObject(i).getInt("score")));
            }
        }
        Map<Integer, JSONObject> byNo = new java.util.TreeMap<>();
        for (StubData.User s : StubData.usersByName.values()) {
            if (s.teacher || !s.classId.equals(c.p("classID")) || !s.fullName.contains(c.p("stuName"))) continue;
            String[] g = groups.containsKey(s.uid) ? groups.get(s.uid) : new String[]{"-1", "未分组", "0"};
            JSONObject group = byNo.computeIfAbsent(Integer.parseInt(g[0]), no -> new JSONObject());
            if (!group.has("groupNo")) {
                group.put("groupNo", Integer.parseInt(g[0])).put("groupName", g[1])
                        .put("score", given.getOrDefault(Integer.parseInt(g[0]), "")).put("studentList", new JSONArray());
            }
            group.getJSONArray("studentList").put(new JSONObject().put("stuID", s.uid).put("fullname", s.fullName)
                    .put("classID", s.classId).put("isGrouper", Integer.parseInt(g[2])).put("stuImg", ""));
        }
        return Reply.json(ok().put("groupList", new JSONArray(byNo.values())).put("extraGroupScore", extra));
    }

    /** StudentAddGroupActivity (loadGroupInfo): the groups of classID as stuGroupInfo [{groupName, sequence, studentList [{stuID, isGrouper}]}]. */
    static synchronized Reply setGroups(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null || !u.teacher || c.p("stuGroupInfo").isEmpty()) return fail("分组信息不完整");
        JSONArray list = new JSONArray(c.p("stuGroupInfo"));
        for (StubData.User s : StubData.usersByName.values()) {
            if (s.classId.equals(c.p("classID"))) groups.remove(s.uid);
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject g = list.getJSONObject(i);
            JSONArray stus = g.getJSONArray("studentList");
            for (int j = 0; j < stus.length(); j++) {
                groups.put(stus.getJSONObject(j).getString("stuID"), new String[]{String.valueOf(g.optInt("sequence", i + 1)),
                        g.getString("groupName"), String.valueOf(stus.getJSONObject(j).optInt("isGrouper"))});
            }
        }
        return Reply.json(ok().put("msg", "分组成功"));
    }

    /** YRTaskListActivity (TaskListPresenter, read as TaskListResp): the task library of the teacher. */
    static synchronized Reply templateList(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null || !u.teacher) return fail("只有老师可以查看任务库");
        JSONArray list = new JSONArray();
        for (String[] t : templates) {
            if (t[3].equals(u.uid)) list.put(new JSONObject().put("taskID", t[0]).put("theme", t[1]).put("instructions", t[2]).put("totalScore", t[4]));
        }
        return Reply.json(ok().put("taskList", list));
    }

    /** YRTaskDetailActivity (loadTaskDetail, read as YRTaskDetailResp): a template of the teacher's task library by taskID. */
    static synchronized Reply templateDetail(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        for (String[] t : templates) {
            if (u == null || !t[0].equals(c.p("taskID")) || !t[3].equals(u.uid)) continue;
            return Reply.json(ok().put("taskInfo", new JSONObject().put("taskID", t[0]).put("theme", t[1])
                    .put("instructions", t[2]).put("totalScore", t[4])));
        }
        return fail("没有这个任务");
    }

    static synchronized Reply saveTemplate(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null || !u.teacher) return fail("只有老师可以创建任务");
        if (c.p("theme").isEmpty()) return fail("任务名称不能为空");
        for (String[] t : templates) {
            if (t[0].equals(c.p("taskID"))) {
                if (!t[3].equals(u.uid)) return fail("不能修改他人的任务");
                t[1] = c.p("theme");
                t[2] = c.p("instructions");
                return Reply.json(ok().put("msg", "保存成功"));
            }
        }
        templates.add(new String[]{String.valueOf(8500 + templates.size() + 1), c.p("theme"), c.p("instructions"), u.uid, "0"});
        return Reply.json(ok().put("msg", "保存成功"));
    }

    /** getLiveList: the live lessons of the user's classes (a teacher's own ones), of the given date when date is sent. */
    static synchronized Reply lives(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null) return fail("用户不存在");
        JSONArray rows = new JSONArray();
        for (String[] l : lives) {
            boolean mine = u.teacher ? l[2].equals(u.fullName) : l[7].equals(u.classId);
            if (!mine || (!c.p("date").isEmpty() && !c.p("date").equals(l[3]))) continue;
            rows.put(new JSONObject().put("liveRankID", l[0]).put("liveName", l[1]).put("teacherName", l[2])
                    .put("liveTime", l[3]).put("startTime", l[3] + " " + l[4]).put("endTime", l[3] + " " + l[5])
                    .put("liveStatus", Integer.parseInt(l[6])).put("liveCourseID", l[0]).put("cwareID", l[8])
                    .put("courseID", l[9]).put("cwID", "cw" + l[8]).put("isBuy", 1).put("imgUrl", ""));
        }
        return Reply.json(ok().put("liveList", rows));
    }

    /**
     * getCalendarLive: userID, startDate and endDate (yyyy-MM-dd, the app adds a space); the days between them that
     * hold live lessons of the user's class (a teacher's own ones), each once.
     */
    static synchronized Reply liveDays(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null) return fail("用户不存在");
        String from = c.p("startDate").trim(), to = c.p("endDate").trim();
        java.util.TreeSet<String> days = new java.util.TreeSet<>();
        for (String[] l : lives) {
            boolean mine = u.teacher ? l[2].equals(u.fullName) : l[7].equals(u.classId);
            if (mine && l[3].compareTo(from) >= 0 && l[3].compareTo(to) <= 0) days.add(l[3]);
        }
        JSONArray list = new JSONArray();
        for (String d : days) list.put(new JSONObject().put("liveDate", d));
        return Reply.json(ok().put("scheduleList", list));
    }

    /** The live courses of the user's class, paged by pageIndex (1-based) and pageSize. */
    static synchronized Reply liveCourses(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("uid"));
        if (u == null) return fail("用户不存在");
        List<String[]> list = liveCourses.get(u.classId);
        int size = c.p("pageSize").isEmpty() || "0".equals(c.p("pageSize")) ? 20 : Integer.parseInt(c.p("pageSize"));
        int page = c.p("pageIndex").isEmpty() || "0".equals(c.p("pageIndex")) ? 1 : Integer.parseInt(c.p("pageIndex"));
        JSONArray rows = new JSONArray();
        if (list != null) {
            for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) {
                String[] l = list.get(i);
                rows.put(new JSONObject().put("cwURL", l[0]).put("cwImg", "").put("cwShowName", l[1])
                        .put("teacherName", l[2]).put("useful", Integer.parseInt(l[3]))
                        // the same rows as LessonListBean.LessonDetail (WebCastBackWareActivity) reads them
                        .put("cwId", l[4]).put("cwName", l[1]).put("cwareId", Integer.parseInt(l[5])).put("courseID", l[6])
                        .put("eduSubjectName", l[7]).put("boardID", 0).put("isOpen", 1));
            }
        }
        return Reply.json(ok().put("uid", u.uid).put("cwList", rows));
    }
}
