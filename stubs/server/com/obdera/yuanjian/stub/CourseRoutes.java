/*
 * Serves the app's course requests from fixed in-memory data: register refills the chapters,
 * videos, papers and point tests and zeroes the counters under the class lock, then binds each
 * request key or path to a handler. Study uploads and position syncs write Progress entries keyed
 * by user, courseware and video id padded to four digits, and the study-info, courseware-progress,
 * last-study and update handlers read those entries back. Most handlers check the pkey through
 * StubServer.signed or LoginRoutes.signedWithToken, then the user, and otherwise refuse with code
 * -1.
 */
package com.obdera.yuanjian.stub;

import com.obdera.yuanjian.stub.StubServer.Call;
import com.obdera.yuanjian.stub.StubServer.Reply;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the backend's course requests: a courseware's chapters and videos
 * (COURSE_MYVIDEO_INTERFACE_NEW, the list in "ret" encoded as the app's UrlParamEncoder decodes it),
 * the handout that follows a video's playing time (getNewKcjy.shtm),
 * the study progress the players upload (COURSE_STUDY_ACTION_STATISTICS_NEW, COURSE_STUDY_ACTION_STATISTICS,
 * COURSE_POSITION_INTERFACE) and what the course screens read back from it (GET_VIDEO_STUDY_INFO,
 * GET_CWARE_LEARN_PROGRESS, USER_FINALLY_STUDY_TIME_URL), the lecture list (COURSE_CWARE_INTERFACE, CwareActivity),
 * the statistics log of what a student opens (TONGJI_RIZHI), the point tests set in the videos (getPointTestStartTime),
 * their questions (getQuestionByPointTestID) and their hand-in (savePointTestQzResult, stored with ExamRoutes' hand-ins
 * for the point-test records), the course's entry and final papers (GETCOURSEPAPER) and their pages
 * (GETCOURSEPAPER_H5), and the video files themselves (/media/...), which the downloads fetch.
 * Held: course 101 (高一数学, as TeacherRoutes holds it) with courseware 501 (cwid cw101), two chapters, three videos,
 * a point test in each video on its knowledge point (the points HomeworkRoutes and FaqRoutes hold), an entry and a
 * final paper.
 */
public final class CourseRoutes {

    public static final String COURSE_ID = "101";
    public static final String CWARE_ID = "501";
    public static final String CW_ID = "cw101";
    static final String UPDATE_TIME = "2026-09-01 08:00:00";

    /** A video of the courseware: id, chapter, name, length in seconds. */
    static final class Video {
        final String id, chapterId, name;
        final int seconds;

        Video(String id, String chapterId, String name, int seconds) {
            this.id = id;
            this.chapterId = chapterId;
            this.name = name;
            this.seconds = seconds;
        }
    }

    /** What a user studied of one video: last position (s), studied seconds, the played segments. */
    static final class Progress {
        int lastPosition;
        int studiedSeconds;
        String studyDate = "";
        final JSONArray timebase = new JSONArray();
    }

    /** A course's entry (type 0) or final (type 1) paper: id, course, type, category code, name, questions. */
    static final class CoursePaper {
        final String id, courseId, categoryCode, name;
        final int type;
        final String[] questions;

        CoursePaper(String id, String courseId, int type, String categoryCode, String name, String... questions) {
            this.id = id;
            this.courseId = courseId;
            this.type = type;
            this.categoryCode = categoryCode;
            this.name = name;
            this.questions = questions;
        }
    }

    /** A test on a knowledge point, set in a video at the second it opens (start), with its single-choice questions. */
    static final class PointTest {
        final String id, videoId, pointId, pointName;
        final int start;
        final List<ExamRoutes.Question> questions = new ArrayList<>();

        PointTest(String id, String videoId, String pointId, String pointName, int start) {
            this.id = id;
            this.videoId = videoId;
            this.pointId = pointId;
            this.pointName = pointName;
            this.start = start;
        }

        /** A question: its text, four options, the right one's letter. */
        PointTest ask(String content, String right, String... options) {
            questions.add(new ExamRoutes.Question(Integer.parseInt(id) * 10 + questions.size() + 1, 1, content, options,
                    right, 5, ""));
            return this;
        }
    }

    static final Map<String, String> chapters = new LinkedHashMap<>();
    static final List<PointTest> pointTests = new ArrayList<>();
    static final List<CoursePaper> papers = new ArrayList<>();
    static final List<Video> videos = new ArrayList<>();
    /** uid|cwareID|videoID (as the app pads it, 4 digits) -> progress */
    static final Map<String, Progress> progress = new LinkedHashMap<>();
    /** statistics logs received (saveStatisticLog): {userID, type, bizID, type_detailID} */
    static final List<String[]> statLogs = new ArrayList<>();
    /** study uploads and position syncs received since start */
    static int studyUploads, positionSyncs;

    private CourseRoutes() {
    }

    static void register() {
        synchronized (CourseRoutes.class) {
            chapters.clear();
            chapters.put("1", "第一章 集合");
            chapters.put("2", "第二章 函数");
            videos.clear();
            videos.add(new Video("1", "1", "1.1 集合的概念", 600));
            videos.add(new Video("2", "1", "1.2 集合的运算", 480));
            videos.add(new Video("3", "2", "2.1 函数的定义", 720));
            papers.clear();
            papers.add(new CoursePaper("7001", COURSE_ID, 0, "1", "入学测试", "集合 {1, 2} 有几个子集？", "函数 y = 2x 的定义域是什么？"));
            papers.add(new CoursePaper("7002", COURSE_ID, 1, "2", "结业测试", "求 A = {1, 2}, B = {2, 3} 的交集。", "函数 y = x² 在 x = 3 时的值是多少？"));
            pointTests.clear();
            pointTests.add(new PointTest("8001", "1", "501", "集合的概念", 30)
                    .ask("下列对象能组成集合的是？", "B", "很高的山", "所有的正整数", "聪明的学生", "好看的花")
                    .ask("集合 {a, b, c} 有几个元素？", "C", "1", "2", "3", "4"));
            pointTests.add(new PointTest("8002", "2", "502", "集合的运算", 30)
                    .ask("A = {1, 2}，B = {2, 3}，A ∩ B 是？", "B", "{1}", "{2}", "{3}", "{1, 2, 3}"));
            pointTests.add(new PointTest("8003", "3", "503", "函数的定义", 30)
                    .ask("函数 y = 2x + 1 在 x = 1 时的值是？", "C", "1", "2", "3", "4"));
            progress.clear();
            statLogs.clear();
            studyUploads = 0;
            positionSyncs = 0;
        }
        StubServer.routeKey("COURSE_MYVIDEO_INTERFACE_NEW", CourseRoutes::videoList);
        StubServer.routeKey("COURSE_STUDY_ACTION_STATISTICS_NEW", CourseRoutes::uploadStudy);
        StubServer.routeKey("COURSE_STUDY_ACTION_STATISTICS", CourseRoutes::uploadKcjy);
        StubServer.routeKey("COURSE_POSITION_INTERFACE", CourseRoutes::savePositions);
        StubServer.routeKey("GET_VIDEO_STUDY_INFO", CourseRoutes::videoStudyInfo);
        StubServer.routeKey("GET_CWARE_LEARN_PROGRESS", CourseRoutes::cwareProgress);
        StubServer.routeKey("USER_FINALLY_STUDY_TIME_URL", CourseRoutes::lastStudy);
        StubServer.routeKey("TONGJI_RIZHI", CourseRoutes::statLog);
        StubServer.routeKey("COURSE_CWARE_INTERFACE", CourseRoutes::pluginCware);
        StubServer.routeKey("GETCOURSEPAPER", CourseRoutes::coursePapers);
        StubServer.routeKey("GETCOURSEPAPER_H5", CourseRoutes::coursePaperH5);
        StubServer.route("/mobile/course/paper/paperPage.shtm", CourseRoutes::coursePaperPage);
        StubServer.route("/mobile/qzexam/cware/getPointTestStartTime.shtm", CourseRoutes::pointTests);
        StubServer.route("/mobile/qzexam/question/getQuestionByPointTestID.shtm", CourseRoutes::pointTestQuestions);
        StubServer.route("/mobile/qzexam/record/savePointTestQzResult.shtm", CourseRoutes::savePointTest);
        StubServer.route("/media/501/video.mp4", c -> new Reply("video/mp4", "stand-in video 501"));
        StubServer.routeKey("GET_VIDEOPATH_FOR_HLS", CourseRoutes::videoPath);
        StubServer.route("/mobile/course/getNewKcjy.shtm", CourseRoutes::handout);
        StubServer.routeKey("GET_IS_UPDATE", CourseRoutes::isUpdate);
        StubServer.routeKey("TEA_COURSE_PEAK_H5", CourseRoutes::peakPage);
        StubServer.routeKey("TEA_COURSE_PEAK_DETAIL_H5", CourseRoutes::peakDetailPage);
        StubServer.routeKey("TEA_COURSE_PROGRESS_H5", CourseRoutes::progressPage);
        StubServer.routeKey("getWeekInfoByPend", CourseRoutes::weekPage);
        StubServer.routeKey("coinsRankStu", CourseRoutes::rankPage);
    }

    /** PlayerController.loadPaper (PaperLoader, TimeNodeXml): cwareID, videoId. The handout of a held video
     *  in three parts, each with the second of the video it follows from (0, a third, two thirds). */
    static synchronized Reply handout(Call c) {
        Video v = null;
        for (Video x : videos) if (CWARE_ID.equals(c.p("cwareID")) && pad(x.id).equals(pad(c.p("videoId")))) v = x;
        if (v == null) return Reply.xml("<ret><ReturnCode>0</ReturnCode></ret>");
        StringBuilder nodes = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            String div = "v" + v.id + "_" + (i + 1);
            nodes.append("<node><nodeid>").append(div).append("</nodeid><videotime>").append(v.seconds * i / 3)
                    .append("</videotime><nodeText>&lt;div id=\"").append(div).append("\"&gt;").append(v.name)
                    .append(" 第").append(i + 1).append("部分&lt;/div&gt;</nodeText></node>");
        }
        return Reply.xml("<ret><ReturnCode>1</ReturnCode><ReturnHTML>" + nodes + "</ReturnHTML></ret>");
    }

    static String pad(String id) {
        String s = id == null ? "" : id;
        while (s.length() < 4) s = "0" + s;
        return s;
    }

    static boolean known(Call c) {
        return StubData.byUid(c.p("userID")) != null;
    }

    static Reply refuse(String msg) throws Exception {
        return Reply.json(new JSONObject().put("code", "-1").put("msg", msg));
    }

    /** CourseVideoRequest.buildVideoListUrl: userID, username, cwareID. */
    static synchronized Reply videoList(Call c) throws Exception {
        if (!known(c)) return refuse("用户不存在");
        if (!CWARE_ID.equals(c.p("cwareID"))) return refuse("课件不存在");
        JSONArray chapterList = new JSONArray();
        int order = 1;
        for (Map.Entry<String, String> ch : chapters.entrySet()) {
            chapterList.put(new JSONObject().put("chapterid", ch.getKey()).put("chaptertname", ch.getValue())
                    .put("order", String.valueOf(order++)).put("outchapterID", ch.getKey()).put("openStart", "1"));
        }
        JSONArray courseware = new JSONArray();
        order = 1;
        for (Video v : videos) {
            String url = "http://127.0.0.1:" + StubServer.PORT + "/media/" + CWARE_ID + "/video.mp4";
            courseware.put(new JSONObject().put("NodeID", pad(v.id)).put("paperViewID", "").put("videoOrder", String.valueOf(order++))
                    .put("chapterid", v.chapterId).put("videourl", url).put("audiourl", "").put("videotype", "1")
                    .put("title", v.name).put("videoname", v.name).put("btnList", buttons(v))
                    .put("paperInfoMap", new JSONObject().put("paperID", 6001).put("paperViewID", "6001")
                            .put("paperViewName", v.name + " 练习").put("contestTimeLimit", "60"))
                    .put("videoHDurl", "").put("videozipurl", "").put("audiozipurl", "").put("videoHDzipurl", "")
                    .put("length", String.format("%02d:%02d:%02d", v.seconds / 3600, v.seconds / 60 % 60, v.seconds % 60))
                    .put("updateTime", UPDATE_TIME));
        }
        JSONObject ret = new JSONObject().put("chapterList", chapterList).put("courseware", courseware)
                .put("updateTime", UPDATE_TIME);
        return Reply.json(new JSONObject().put("code", 1).put("ret", encode(ret.toString())));
    }

    /** A video's practice (vbType 1, the held paper 6001) and, where EducationRoutes holds materials for it, 拓展资料 (vbType 2). */
    static JSONArray buttons(Video v) throws Exception {
        JSONArray list = new JSONArray();
        if (!"1".equals(v.id)) return list;
        list.put(new JSONObject().put("vbName", "练习").put("vbType", 1).put("videoID", v.id).put("cwareID", CWARE_ID));
        if (EducationRoutes.materials.containsKey(CWARE_ID + "/" + pad(v.id))) {
            list.put(new JSONObject().put("vbName", "拓展资料").put("vbType", 2).put("videoID", v.id).put("cwareID", CWARE_ID));
        }
        return list;
    }

    /** The app's response encoding (UrlParamEncoder / RequestDataDecoder): DES, Base64, + / = as . - _ */
    static String encode(String text) throws Exception {
        byte[] key = new byte[8];
        byte[] k = "DES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(k, 0, key, 0, Math.min(8, k.length));
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
        String b64 = Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return b64.replace("+", ".").replace("/", "-").replace("=", "_");
    }

    static Progress progressOf(String uid, String cwareId, String videoId) {
        return progress.computeIfAbsent(uid + "|" + cwareId + "|" + pad(videoId), k -> new Progress());
    }

    /** Seconds of the video the stand-in counts as studied by the user. */
    public static synchronized int studiedSeconds(String uid, String cwareId, String videoId) {
        Progress p = progress.get(uid + "|" + cwareId + "|" + pad(videoId));
        return p == null ? 0 : p.studiedSeconds;
    }

    /** How many study uploads and position syncs arrived since start. */
    public static synchronized int[] syncCounts() {
        return new int[]{studyUploads, positionSyncs};
    }

    static Video video(String videoId) {
        for (Video v : videos) {
            if (pad(v.id).equals(pad(videoId))) return v;
        }
        return null;
    }

    static String learnProgress(Progress p, Video v) {
        if (v == null || v.seconds == 0) return "0";
        return String.valueOf(Math.min(100, p.studiedSeconds * 100 / v.seconds));
    }

    /** StudyActionUploader / PointTestManager: userID, studyVideoJson {videoStr:[{videoID, cwareID, lastPosition, timebase}]} */
    static synchronized Reply uploadStudy(Call c) throws Exception {
        String uid = c.p("userID");
        studyUploads++;
        if (StubData.byUid(uid) == null) return Reply.json(new JSONObject().put("code", "101").put("msg", "请重新登录"));
        if (c.p("studyVideoJson").isEmpty()) return refuse("没有学习记录");
        JSONArray list = new JSONObject(c.p("studyVideoJson")).optJSONArray("videoStr");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Progress p = progressOf(uid, o.optString("cwareID"), o.optString("videoID"));
            p.lastPosition = o.optInt("lastPosition");
            JSONArray tb = o.optJSONArray("timebase");
            for (int j = 0; tb != null && j < tb.length(); j++) {
                JSONObject seg = tb.getJSONObject(j);
                p.timebase.put(seg);
                p.studiedSeconds += Math.max(0, seg.optInt("p2") - seg.optInt("p1"));
                p.studyDate = seg.optString("t", p.studyDate);
            }
        }
        return Reply.json(new JSONObject().put("code", "1"));
    }

    /** StudyActionUploader.uploadKcjyRecords: uid, studyKcjyTime; kept as received. */
    static synchronized Reply uploadKcjy(Call c) throws Exception {
        if (StubData.byUid(c.p("uid")) == null) return Reply.json(new JSONObject().put("code", "101"));
        return Reply.json(new JSONObject().put("code", c.p("studyKcjyTime").isEmpty() ? "-1" : "1"));
    }

    /** CoursePositionSync: userID, videoJsonList [{videoID, cwareID, lastPlayPosition, studyDate}] */
    static synchronized Reply savePositions(Call c) throws Exception {
        String uid = c.p("userID");
        positionSyncs++;
        if (StubData.byUid(uid) == null) return Reply.json(new JSONObject().put("code", "101"));
        String raw = c.p("videoJsonList");
        JSONArray list = raw.startsWith("[") ? new JSONArray(raw) : new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Progress p = progressOf(uid, o.optString("cwareID"), o.optString("videoID"));
            p.lastPosition = o.optInt("lastPlayPosition", p.lastPosition);
            p.studyDate = o.optString("studyDate", p.studyDate);
        }
        return Reply.json(new JSONObject().put("code", "1"));
    }

    /** DownloadVideoFragment / PointTestManager: userID, cwareID (and videoID for one video). */
    static synchronized Reply videoStudyInfo(Call c) throws Exception {
        if (!known(c)) return refuse("用户不存在");
        JSONArray history = new JSONArray();
        String prefix = c.p("userID") + "|" + c.p("cwareID") + "|";
        for (Map.Entry<String, Progress> e : progress.entrySet()) {
            if (!e.getKey().startsWith(prefix)) continue;
            String videoId = e.getKey().substring(prefix.length());
            if (!c.p("videoID").isEmpty() && !pad(c.p("videoID")).equals(videoId)) continue;
            history.put(new JSONObject().put("cwareID", c.p("cwareID")).put("videoID", videoId)
                    .put("learnProgress", learnProgress(e.getValue(), video(videoId)))
                    .put("timebaseTrack", e.getValue().timebase.toString()));
        }
        return Reply.json(new JSONObject().put("code", 1).put("history", history));
    }

    /** The courseware's share of studied video time, in percent. */
    static synchronized Reply cwareProgress(Call c) throws Exception {
        if (!known(c)) return refuse("用户不存在");
        if (!CWARE_ID.equals(c.p("cwareID"))) return Reply.json(new JSONObject().put("code", "1").put("learnProgressMap", new JSONArray()));
        int total = 0;
        int studied = 0;
        for (Video v : videos) {
            total += v.seconds;
            Progress p = progress.get(c.p("userID") + "|" + CWARE_ID + "|" + pad(v.id));
            if (p != null) studied += Math.min(v.seconds, p.studiedSeconds);
        }
        return Reply.json(new JSONObject().put("code", "1").put("learnProgressMap", new JSONArray()
                .put(new JSONObject().put("cwid", CW_ID).put("thisProgress", total == 0 ? 0.0 : studied * 100.0 / total))));
    }

    /** The last positions of the user's videos of the courseware. */
    static synchronized Reply lastStudy(Call c) throws Exception {
        if (!known(c)) return refuse("用户不存在");
        JSONArray history = new JSONArray();
        String prefix = c.p("userID") + "|" + c.p("cwareID") + "|";
        for (Map.Entry<String, Progress> e : progress.entrySet()) {
            if (!e.getKey().startsWith(prefix)) continue;
            history.put(new JSONObject().put("Cwareid", c.p("cwareID")).put("VideoID", e.getKey().substring(prefix.length()))
                    .put("StudyDate", e.getValue().studyDate).put("LastPlayPosition", e.getValue().lastPosition));
        }
        return Reply.json(new JSONObject().put("code", 1).put("history", history));
    }

    /** ApiRequestBuilder.getStatLogUrl: a student opened a task (type 11) or a lesson's activity (12); bizID,
     *  type_detailID, userID; pkey = md5(userID + platformSource + version + time + PERSONAL_KEY3 + token). Stored. */
    static synchronized Reply statLog(Call c) throws Exception {
        String signedPart = c.p("userID") + c.p("platformSource") + c.p("version") + c.p("time")
                + StubServer.setting("PERSONAL_KEY3");
        if (!StubServer.signed(c, signedPart) && !LoginRoutes.signedWithToken(c, signedPart)) return refuse("校验失败");
        if (!known(c)) return refuse("用户不存在");
        statLogs.add(new String[]{c.p("userID"), c.p("type"), c.p("bizID"), c.p("type_detailID")});
        return Reply.json(new JSONObject().put("code", "1"));
    }

    /** CwareActivity.fetchCwareList: uid, sid; pkey = md5(sid + time + PERSONAL_KEY3 + token). The user's courses
     *  (TeacherRoutes) with their address (cwURL, as the course hub gives it: the lecture's page closes without one),
     *  open where the stand-in holds the courseware's videos, with the share of it he studied. */
    static synchronized Reply pluginCware(Call c) throws Exception {
        String signedPart = c.p("sid") + c.p("time") + StubServer.setting("PERSONAL_KEY3");
        if (!StubServer.signed(c, signedPart) && !LoginRoutes.signedWithToken(c, signedPart)) return refuse("校验失败");
        StubData.User u = StubData.byUid(c.p("uid"));
        if (u == null) return refuse("用户不存在");
        JSONArray cwList = new JSONArray();
        for (TeacherRoutes.Course k : TeacherRoutes.coursesOf(u.uid)) {
            cwList.put(new JSONObject().put("cwId", k.cwId).put("cwShowName", k.name).put("cwareId", k.cwareId)
                    .put("courseID", k.courseId).put("eduSubjectName", k.name).put("boardID", "0")
                    .put("teacherName", StubData.byUid(TeacherRoutes.TEACHER_UID).fullName)
                    .put("isOpen", CWARE_ID.equals(k.cwareId) ? "1" : "0")
                    .put("cwURL", "http://127.0.0.1:" + StubServer.PORT + "/cware/" + k.cwareId + "/"));
        }
        JSONArray videoList = new JSONArray().put(new JSONObject().put("cwid", CW_ID).put("thisProgress", studiedPercent(u.uid)));
        return Reply.json(new JSONObject().put("code", "1").put("uid", u.uid).put("cwList", cwList).put("videoList", videoList));
    }

    /** DownloadVideoFragment.checkCwareUpdate: userID, cwareID, updateTime (of the list the app holds).
     *  isUpdate 0 while the app holds the current list; lastVideoID the video the user studied last. */
    static synchronized Reply isUpdate(Call c) throws Exception {
        if (!known(c)) return refuse("用户不存在");
        if (!CWARE_ID.equals(c.p("cwareID"))) return refuse("课件不存在");
        String prefix = c.p("userID") + "|" + CWARE_ID + "|", last = "", lastDate = "";
        for (Map.Entry<String, Progress> e : progress.entrySet()) {
            if (!e.getKey().startsWith(prefix) || e.getValue().studyDate.compareTo(lastDate) < 0) continue;
            last = e.getKey().substring(prefix.length());
            lastDate = e.getValue().studyDate;
        }
        return Reply.json(new JSONObject().put("code", 1).put("isUpdate", UPDATE_TIME.equals(c.p("updateTime")) ? 0 : 1)
                .put("lastVideoID", last));
    }

    /** The share of the courseware's video time the user studied, in percent. */
    static synchronized int studiedPercent(String uid) {
        int total = 0, studied = 0;
        for (Video v : videos) {
            total += v.seconds;
            studied += Math.min(v.seconds, studiedSeconds(uid, CWARE_ID, v.id));
        }
        return total == 0 ? 0 : studied * 100 / total;
    }

    static TeacherRoutes.Course course(String courseId) {
        for (TeacherRoutes.Course k : TeacherRoutes.courses) if (k.courseId.equals(courseId)) return k;
        return null;
    }

    /** Rows of the students of the course's classes (or of classId): name and studied share of its courseware. */
    static String studentRows(TeacherRoutes.Course k, String classId) {
        StringBuilder rows = new StringBuilder();
        for (StubData.User u : StubData.usersByName.values()) {
            if (u.teacher || !k.classIds.contains(u.classId) || (!classId.isEmpty() && !classId.equals(u.classId))) continue;
            rows.append("<tr><td>").append(TeacherRoutes.className(u.classId)).append("</td><td>").append(u.fullName)
                    .append("</td><td>").append(k.cwareId.equals(CWARE_ID) ? studiedPercent(u.uid) : 0).append("%</td></tr>");
        }
        return "<table>" + rows + "</table>";
    }

    static Reply page(String title, String body) {
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>");
    }

    /** TeaCoursePeakActivity: userID; the teacher's courses. */
    static Reply peakPage(Call c) {
        StringBuilder list = new StringBuilder();
        for (TeacherRoutes.Course k : TeacherRoutes.coursesOf(c.p("userID"))) list.append("<li>").append(k.name).append("</li>");
        return page("我的蜂值", "<ul>" + list + "</ul>");
    }

    /** TeaCoursePeakDetailActivity: courseID, cwareID, bonusPoints. */
    static Reply peakDetailPage(Call c) {
        TeacherRoutes.Course k = course(c.p("courseID"));
        return k == null ? page("课程不存在", "") : page(k.name + " 蜂值", "<p>蜂值 " + c.p("bonusPoints") + "</p>");
    }

    /** TeaCourseProcessActivity (no page type): courseID, cwareID, cwID; the students' study progress. */
    static Reply progressPage(Call c) {
        TeacherRoutes.Course k = course(c.p("courseID"));
        return k == null ? page("课程不存在", "") : page(k.name + " 学习进度", studentRows(k, ""));
    }

    /** TeaCourseProcessActivity, pagetype zhoubao (a to-do row of type 5): courseID, cwID, cwareID, weekTime. */
    static Reply weekPage(Call c) {
        TeacherRoutes.Course k = course(c.p("courseID"));
        return k == null ? page("课程不存在", "") : page(k.name + " 周报", "<p>" + c.p("weekTime") + "</p>" + studentRows(k, ""));
    }

    /** TeaCourseProcessActivity, pagetype pm: courseID, cwID, classID; the class's students. */
    static Reply rankPage(Call c) {
        TeacherRoutes.Course k = course(c.p("courseID"));
        return k == null ? page("课程不存在", "") : page(k.name + " 排名", studentRows(k, c.p("classID")));
    }

    /** DownloadVideoFragment.loadTestPapers: courseID, userID; pkey = md5(userID + "1" + version + time + PERSONAL_KEY3
     *  + token). The course's entry and final papers. */
    static synchronized Reply coursePapers(Call c) throws Exception {
        if (!signedByUser(c)) return refuse("校验失败");
        if (!known(c)) return refuse("用户不存在");
        JSONArray list = new JSONArray();
        for (CoursePaper p : papers) {
            if (!p.courseId.equals(c.p("courseID"))) continue;
            list.put(new JSONObject().put("id", p.id).put("courseID", p.courseId).put("paperID", p.id)
                    .put("paperType", p.type).put("paperCategoryCode", p.categoryCode));
        }
        return Reply.json(new JSONObject().put("code", "1").put("list", list));
    }

    /** ResourceOpenHelper.openResourceDetailed: cwareID (of the course the app holds), detailID (a video of the
     *  resource bank, type 5), userID, schoolID; pkey as coursePapers. The video's path on the media server (the
     *  app puts it after http://serverIp): its course's video file. */
    static Reply videoPath(Call c) throws Exception {
        if (!signedByUser(c)) return refuse("校验失败");
        if (!known(c) || !StubData.school.id.equals(c.p("schoolID"))) return refuse("用户不存在");
        for (String[] r : TeacherRoutes.bank) {
            TeacherRoutes.Course k = course(r[1]);
            if (r[0].equals(c.p("detailID")) && "5".equals(r[3]) && k != null && k.cwareId.equals(c.p("cwareID"))) {
                return Reply.json(new JSONObject().put("code", 1).put("rsc_source", 0)
                        .put("pathForHLS", "/media/" + k.cwareId + "/video.mp4"));
            }
        }
        return refuse("视频不存在");
    }

    /** DownloadVideoFragment.openCoursePaper: userID, paperID, paperCategoryCode; pkey as coursePapers. The address
     *  of the paper's page for the user. */
    static synchronized Reply coursePaperH5(Call c) throws Exception {
        if (!signedByUser(c)) return refuse("校验失败");
        if (!known(c)) return refuse("用户不存在");
        CoursePaper p = coursePaper(c.p("paperID"));
        if (p == null || !p.categoryCode.equals(c.p("paperCategoryCode"))) return refuse("试卷不存在");
        return Reply.json(new JSONObject().put("code", 1).put("url", "http://127.0.0.1:" + StubServer.PORT
                + "/mobile/course/paper/paperPage.shtm?paperID=" + p.id + "&userID=" + c.p("userID")));
    }

    /** The page of a course paper (the address coursePaperH5 gives): its course, name and questions. */
    static synchronized Reply coursePaperPage(Call c) {
        CoursePaper p = coursePaper(c.p("paperID"));
        TeacherRoutes.Course k = p == null ? null : course(p.courseId);
        if (k == null || StubData.byUid(c.p("userID")) == null) return page("试卷不存在", "");
        StringBuilder list = new StringBuilder();
        for (String q : p.questions) list.append("<li>").append(q).append("</li>");
        return page(k.name + " " + p.name, "<ol>" + list + "</ol>");
    }

    static CoursePaper coursePaper(String id) {
        for (CoursePaper p : papers) if (p.id.equals(id)) return p;
        return null;
    }

    static boolean signedByUser(Call c) {
        String signedPart = c.p("userID") + c.p("platformSource") + c.p("version") + c.p("time")
                + StubServer.setting("PERSONAL_KEY3");
        return StubServer.signed(c, signedPart) || LoginRoutes.signedWithToken(c, signedPart);
    }

    /** PointTestManager.loadPointTests (cwareID, videoID) and DownloadVideoFragment.loadPointTests (cwareID alone):
     *  pkey = md5(cwareID + videoID + platformSource + version + time + PERSONAL_KEY3 + token). The point tests set in
     *  the courseware's videos (in the one video asked for), in the keys both read. */
    static synchronized Reply pointTests(Call c) throws Exception {
        String signedPart = c.p("cwareID") + c.p("videoID") + c.p("platformSource") + c.p("version") + c.p("time")
                + StubServer.setting("PERSONAL_KEY3");
        if (!StubServer.signed(c, signedPart) && !LoginRoutes.signedWithToken(c, signedPart)) return refuse("校验失败");
        JSONArray list = new JSONArray();
        for (PointTest t : pointTests) {
            boolean asked = c.p("videoID").isEmpty() || pad(c.p("videoID")).equals(pad(t.videoId));
            if (!CWARE_ID.equals(c.p("cwareID")) || !asked) continue;
            list.put(new JSONObject().put("testID", t.id).put("pointID", t.pointId).put("pointName", t.pointName)
                    .put("pointOpenType", "1").put("pointTestStartTime", t.start).put("backTime", 0)
                    .put("videoID", t.videoId).put("cwareConfig", ""));
        }
        return Reply.json(new JSONObject().put("code", 1).put("pointTestTimeList", list));
    }

    /** PointTestLoader: testID, pointOpenType; pkey = md5(testID + platformSource + version + time + PERSONAL_KEY3 +
     *  token). The test's questions in StuVideoPointTest's keys. */
    static synchronized Reply pointTestQuestions(Call c) throws Exception {
        String signedPart = c.p("testID") + c.p("platformSource") + c.p("version") + c.p("time")
                + StubServer.setting("PERSONAL_KEY3");
        if (!StubServer.signed(c, signedPart) && !LoginRoutes.signedWithToken(c, signedPart)) return refuse("校验失败");
        PointTest t = pointTest(c.p("testID"));
        if (t == null) return refuse("测试不存在");
        JSONArray list = new JSONArray();
        for (ExamRoutes.Question q : t.questions) {
            JSONArray options = new JSONArray();
            for (int i = 0; i < q.options.length; i++) {
                options.put(new JSONObject().put("questionID", q.id).put("sequence", i + 1)
                        .put("quesOption", q.options[i]).put("quesValue", String.valueOf((char) ('A' + i))));
            }
            list.put(new JSONObject().put("questionID", q.id).put("parentID", 0).put("pointID", t.pointId)
                    .put("pointTestID", t.id).put("content", q.content).put("rightAnswer", q.rightAnswer)
                    .put("userAnswer", "").put("analysis", q.analysis).put("score", q.score).put("splitScore", 0)
                    .put("relOrder", list.length() + 1).put("quesType", q.type).put("quesViewType", q.type)
                    .put("viewTypeName", "单选题").put("optionList", options));
        }
        return Reply.json(new JSONObject().put("code", 1).put("questionsList", list)
                .put("entrySubjectList", new JSONArray()));
    }

    /** ExamSubmitHelper.savePointTestResult: userID, testID, questionsInfo {"questions": [{questionID, userAnswer,
     *  ...}]}; pkey = md5(testID + "1" + version + time + PERSONAL_KEY3 + token). Stored as the user's hand-in of the
     *  test. */
    static synchronized Reply savePointTest(Call c) throws Exception {
        String signedPart = c.p("testID") + "1" + c.p("version") + c.p("time") + StubServer.setting("PERSONAL_KEY3");
        if (!StubServer.signed(c, signedPart) && !LoginRoutes.signedWithToken(c, signedPart)) return refuse("校验失败");
        if (!known(c)) return refuse("用户不存在");
        ExamRoutes.Paper p = pointTestPaper(c.p("testID"));
        if (p == null) return refuse("测试不存在");
        JSONObject info = new JSONObject(c.p("questionsInfo").isEmpty() ? "{}" : c.p("questionsInfo"));
        JSONArray answers = info.optJSONArray("questions");
        ExamRoutes.handInPointTest(c.p("userID"), p, answers == null ? new JSONArray() : answers);
        return Reply.json(new JSONObject().put("code", 1).put("msg", "提交成功"));
    }

    static PointTest pointTest(String id) {
        for (PointTest t : pointTests) if (t.id.equals(id)) return t;
        return null;
    }

    /** A point test as ExamRoutes' records read a paper: its id, the course, the point's name and its questions. */
    static synchronized ExamRoutes.Paper pointTestPaper(String id) {
        PointTest t = pointTest(id);
        if (t == null) return null;
        ExamRoutes.Paper p = new ExamRoutes.Paper(t.id, CW_ID, t.pointName);
        p.questions.addAll(t.questions);
        return p;
    }
}
