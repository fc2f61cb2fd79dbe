package com.obdera.yuanjian.stub;

import com.obdera.yuanjian.stub.StubServer.Call;
import com.obdera.yuanjian.stub.StubServer.Reply;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the backend's requests of the shell: the home page (school adverts, the grade banner,
 * to-do rows and what a task or question row asks for, today's lessons, the news dot), school notices,
 * the update check, feedback, the profile
 * (edit, avatar, password), SMS codes with phone binding and password recovery, the personal QR code,
 * the QR login of another device, the school list of a teacher, picture uploads (multipart, the
 * avatar and other images), the push tags of a user and the warning page after a forced logout.
 * Answers come from StubData and
 * what this file holds (adverts, coins, to-do items, lessons, notices, the latest version); what a
 * request changes (profile, phone, password, feedback, read marks) is stored here or in StubData.
 * Requests are signed with the key the splash request handed out ({@link LoginRoutes#issuedTokens()};
 * the empty key the app holds before its first key request is accepted too).
 * The SMS a code request would send is kept in {@link #sentCodes} (phone -> code), as the phone
 * would receive it.
 */
public final class ShellRoutes {

    /** The newest app version the update check offers. */
    static final String LATEST_VERSION = "1.1.0";

    /** phone -> the last code "sent" to it */
    public static final Map<String, String> sentCodes = new HashMap<>();
    /** stored feedback: "uid|phone|content" */
    public static final List<String> feedback = new ArrayList<>();
    /** QR login codes shown by another device -> "1" scanned, "2" refused, "3" confirmed */
    public static final Map<String, String> qrLogins = new HashMap<>();
    /** school notices by class id ("" = the whole school, shown to teachers) */
    static final Map<String, List<String[]>> notices = new HashMap<>();
    /** to-do rows: {classID or teacher uid, itemType, title, detailID, closeDate} */
    public static final List<String[]> pendItems = new ArrayList<>();
    /** today's lessons: {classID, teacher uid, course, syllabusID, start, end, room, courseID} */
    static final List<String[]> lessons = new ArrayList<>();
    /** coins per student and course: uid -> {courseID, cwName, coins} */
    static final List<String[]> coins = new ArrayList<>();
    /** uploaded pictures (avatars, question images, voice): file name -> bytes */
    public static final Map<String, byte[]> pictures = new HashMap<>();
    /** warning pages shown: "uid|time" */
    public static final List<String> warnings = new ArrayList<>();

    private static final SecureRandom random = new SecureRandom();

    private ShellRoutes() {
    }

    static void register() {
        reset();
        StubServer.route("/mobile/prepareLesson/getSchoolAdvert.shtm", ShellRoutes::schoolAdvert);
        StubServer.route("/mobile/gaiban/pendItems/getPendItemslStu.shtm", ShellRoutes::pendItems);
        StubServer.route("/mobile/gaiban/pendItems/getPendItemslTea.shtm", ShellRoutes::pendItems);
        StubServer.route("/mobile/gaiban/pendItems/getPendDailyTaskInfo.shtm", ShellRoutes::pendTask);
        StubServer.route("/mobile/gaiban/pendItems/getPendFaqInfo.shtm", ShellRoutes::pendFaq);
        StubServer.routeKey("HOME_GRADE_BANNER", ShellRoutes::gradeBanner);
        StubServer.routeKey("SYLLABUS_TIME_SUBJECT", ShellRoutes::todayLessons);
        StubServer.routeKey("CHECK_HAS_NEW", ShellRoutes::hasNew);
        StubServer.route("/mobile/wap/notice/getNotice.shtm", ShellRoutes::studentNotices);
        StubServer.route("/mobile/wap/notice/teacher/noticeSearch.shtm", ShellRoutes::teacherNotices);
        StubServer.route("/mobile/gaiban/notice/getNotice.shtm", ShellRoutes::messages);
        StubServer.route("/mobile/gaiban/notice/getNoticeDetail.shtm", ShellRoutes::message);
        StubServer.routeKey("RULER_WEB", ShellRoutes::signRules);
        StubServer.route("/img/advert1.png", c -> Reply.png(640, 240, 0x2E7D32)); // the banner's picture
        StubServer.routeKey("VISIT_CLASS_SCORE_REMID", ShellRoutes::scoreReminders);
        StubServer.routeKey("APP_UPDATE_URL", ShellRoutes::update);
        StubServer.routeKey("SAVEFEEDBACKINFO", ShellRoutes::saveFeedback);
        StubServer.routeKey("MODIFY_USER_DATA", ShellRoutes::modifyUserData);
        StubServer.routeKey("MODIFY_USER_PASSWORD", ShellRoutes::changePassword);
        StubServer.routeKey("USER_UPLOAD_INFO", ShellRoutes::saveIcon);
        StubServer.routeKey("send_note_verify_code", ShellRoutes::sendCode);
        StubServer.routeKey("SEND_VERIFY_ONLY", ShellRoutes::sendCodeForUser);
        StubServer.routeKey("USER_CHECK_USERNAME", ShellRoutes::checkUserName);
        StubServer.routeKey("USER_CHECK_USERNAMEANDPHONE", ShellRoutes::checkUserNameAndPhone);
        StubServer.routeKey("USER_MODIFY_PASSWORD", ShellRoutes::resetPassword);
        StubServer.routeKey("GET_QR_VALUE", ShellRoutes::qrValue);
        StubServer.routeKey("SCAN_LOGIN", ShellRoutes::scanLogin);
        StubServer.routeKey("SCAN_LOGIN_SID", ShellRoutes::scanLoginSid);
        StubServer.routeKey("GET_SCHOOL_LIST", ShellRoutes::schoolList);
        StubServer.routeKey("FAQ_PICTURE_URL_INTERFACE", ShellRoutes::uploadPicture);
        StubServer.routeKey("GET_PUSH_TAGS", ShellRoutes::pushTags);
        StubServer.routeKey("USER_WARNING_URL", ShellRoutes::logWarning);
    }

    static synchronized void reset() {
        sentCodes.clear();
        feedback.clear();
        qrLogins.clear();
        pictures.clear();
        warnings.clear();
        notices.clear();
        notices.computeIfAbsent("2001", k -> new ArrayList<>()).add(new String[]{"期中考试安排", "下周三上午期中考试，请按时到场。"});
        notices.computeIfAbsent("2002", k -> new ArrayList<>()).add(new String[]{"运动会报名", "本周五前向班主任报名。"});
        notices.computeIfAbsent("", k -> new ArrayList<>()).add(new String[]{"教研活动", "周四下午数学组集体备课。"});
        pendItems.clear();
        pendItems.add(new String[]{"2001", "1", "函数的单调性 课后作业", "7001", StubData.day(17, "18:00:00")});
        pendItems.add(new String[]{"2001", "2", "第一单元测验", "7101", StubData.day(17, "12:00:00")});
        pendItems.add(new String[]{"2001", "4", "请尽快完成课前预习", "7201", ""});
        pendItems.add(new String[]{"2002", "1", "物理实验报告", "7002", StubData.day(16, "18:00:00")});
        // the ended task whose answers wait for the teacher's coins (TeacherRoutes, 9002)
        pendItems.add(new String[]{"30001", "3", "批改 集合运算练习", "9002", "2026-11-10 18:00:00"});
        pendItems.add(new String[]{"30001", "4", "数学期中模拟考试", "6001", ""});
        pendItems.add(new String[]{"30001", "4", "语文阅读理解练习", "6002", ""});
        pendItems.add(new String[]{"30001", "5", "高一数学 本周教学周报", "101", ""});
        lessons.clear();
        // the lesson in class now, at the times and with the prepared lesson of the teacher's timetable (TeacherRoutes)
        lessons.add(new String[]{"2001", "30001", "数学", "7001", "", "", "301教室", "5001"});
        lessons.add(new String[]{"2001", "30001", "数学", "8002", "14:00", "14:45", "301教室", "5001"});
        lessons.add(new String[]{"2002", "30001", "数学", "8003", "9:00", "9:45", "302教室", "5001"});
        coins.clear();
        coins.add(new String[]{"40001", "5001", "数学", "120"});
        coins.add(new String[]{"40002", "5001", "数学", "95"});
        coins.add(new String[]{"40003", "5001", "数学", "80"});
    }

    // ------------------------------------------------------------------ home

    /** HomeMenuRequest.loadMenu: pkey = md5(schoolID + "1" + version + time + PERSONAL_KEY3 + token). */
    static Reply schoolAdvert(Call c) throws Exception {
        if (!signed(c, c.p("schoolID") + "1" + c.p("version") + c.p("time") + key3(), "")) return expired();
        if (!StubData.school.id.equals(c.p("schoolID"))) return fail("-1", "学校不存在");
        JSONArray ads = new JSONArray()
                .put(new JSONObject().put("imgUrl", "http://127.0.0.1:18080/img/advert1.png")
                        .put("title", StubData.school.name + " 欢迎你").put("linkUrl", ""));
        return ok().put("adsMapList", ads).reply();
    }

    /**
     * SenceManager.fetchSenceTips: pkey = md5(userID + time + PERSONAL_KEY3 + token); the score reminders of the
     * user's class that the stand-in holds (none: it sends no score reminders).
     */
    static Reply scoreReminders(Call c) throws Exception {
        if (!signed(c, c.p("userID") + c.p("time") + key3(), "")) return expired();
        return ok().put("list", new JSONArray()).reply();
    }

    /**
     * HomeMenuRequest.requestItems: the user's to-do rows (of courseID, where given) from startIndex to endIndex (1-based);
     * a teacher's also have the questions waiting for an answer (FaqRoutes: type 1, detailID its board, its faqID).
     */
    static Reply pendItems(Call c) throws Exception {
        String uid = c.p("userID");
        if (!signed(c, uid + "1" + c.p("version") + c.p("time") + key3(), "")) return expired();
        StubData.User u = StubData.byUid(uid);
        if (u == null) return fail("-1", "用户不存在");
        String owner = u.teacher ? u.uid : u.classId;
        JSONArray rows = new JSONArray();
        int start = Math.max(1, toInt(c.p("startIndex"), 1));
        int end = toInt(c.p("endIndex"), Integer.MAX_VALUE);
        int n = 0;
        List<String[]> items = new ArrayList<>(pendItems);
        if (u.teacher) synchronized (FaqRoutes.class) {
            for (FaqRoutes.Faq f : FaqRoutes.faqs) {
                if (f.topicID == f.faqID && f.answer.isEmpty()) {
                    items.add(new String[]{owner, "1", f.title, String.valueOf(f.boardID), "", String.valueOf(f.faqID)});
                }
            }
        }
        for (String[] p : items) {
            if (!p[0].equals(owner) || (!c.p("itemType").isEmpty() && !"null".equals(c.p("itemType"))
                    && !c.p("itemType").equals(p[1]))) continue;
            JSONObject row = new JSONObject().put("itemType", p[1]).put("title", p[2]).put("content", p[2])
                    .put("detailID", p[3]).put("closeDate", p[4]).put("courseID", "5001").put("cwID", "5001")
                    .put("theme", p[2]).put("teacherName", "王老师")
                    // a student's row counts down to its createTime (PendItemAdapter): the time it closes
                    .put("createTime", u.teacher || p[4].isEmpty() ? "2026-12-01 08:00:00" : p[4]);
            // a weekly report (type 5) is of the course its detailID names
            TeacherRoutes.Course k = "5".equals(p[1]) ? CourseRoutes.course(p[3]) : null;
            if (k != null) row.put("courseID", k.courseId).put("cwID", k.cwId).put("cwareID", k.cwareId);
            if (p.length > 5) row.put("faqID", p[5]);
            // a teacher's exam row (type 4) carries the classes of its course, to publish the paper to
            if ("4".equals(p[1]) && u.teacher) row.put("classList", courseClasses(uid, row.getString("courseID")));
            // a course's page asks for the rows of its course only
            String course = c.p("courseID");
            if (!course.isEmpty() && !"null".equals(course) && !course.equals(row.getString("courseID"))) continue;
            n++;
            if (n < start || n > end) continue;
            rows.put(row);
        }
        return ok().put("pendItemsList", rows).put("total", n).reply();
    }

    /**
     * TaskRequest.submitTask (a 任务 to-do row): dailyTaskID; pkey = md5(uid + platformSource + version + time +
     * PERSONAL_KEY3 + token). The task (TeacherRoutes) as its entity: the teacher's own, or one of the student's class.
     */
    static Reply pendTask(Call c) throws Exception {
        String uid = c.p("userID");
        if (!signed(c, uid + c.p("platformSource") + c.p("version") + c.p("time") + key3(), "")) return expired();
        StubData.User u = StubData.byUid(uid);
        synchronized (TeacherRoutes.class) {
            Map<String, String> t = TeacherRoutes.task(c.p("dailyTaskID"));
            if (u == null || t == null || (u.teacher ? !uid.equals(t.get("userID"))
                    : !("," + t.get("classIDs")).contains("," + u.classId + ","))) return fail("-1", "任务不存在");
            boolean scored = false, answered = false;
            for (Map<String, String> a : TeacherRoutes.answers) {
                if (!a.get("dailyTaskID").equals(t.get("dailyTaskID"))) continue;
                scored |= a.containsKey("getCoins");
                answered |= a.get("userID").equals(uid);
            }
            return ok().put("dailyTaskID", t.get("dailyTaskID")).put("detailID", t.get("detailID"))
                    .put("courseID", t.get("courseID")).put("theme", t.get("theme"))
                    .put("instructions", t.getOrDefault("instructions", "")).put("startDate", t.get("startTime"))
                    .put("endDate", t.get("finishTime")).put("coins", t.get("coins")).put("taskTypeID", t.get("taskTypeID"))
                    .put("detailType", t.get("detailType")).put("curStatus", TeacherRoutes.taskStatus(t))
                    .put("isScore", scored ? "1" : "0").put("isRecord", answered ? "1" : "0").reply();
        }
    }

    /** TaskRequest.submitFaq (a teacher's 答疑 to-do row): boardID, faqID, signed as pendTask; the question's ids. */
    static Reply pendFaq(Call c) throws Exception {
        String uid = c.p("userID");
        if (!signed(c, uid + c.p("platformSource") + c.p("version") + c.p("time") + key3(), "")) return expired();
        StubData.User u = StubData.byUid(uid);
        if (u == null || !u.teacher) return fail("-1", "只有老师可以查看答疑");
        synchronized (FaqRoutes.class) {
            for (FaqRoutes.Faq f : FaqRoutes.faqs) {
                if (!String.valueOf(f.faqID).equals(c.p("faqID")) || !String.valueOf(f.boardID).equals(c.p("boardID"))) continue;
                boolean mine = FaqRoutes.collected.getOrDefault(uid, java.util.Collections.emptySet()).contains(f.faqID);
                return ok().put("faqID", String.valueOf(f.faqID)).put("boardID", String.valueOf(f.boardID))
                        .put("topicID", String.valueOf(f.topicID)).put("faqer", f.userID).put("questionID", "0")
                        .put("isAnswer", f.answer.isEmpty() ? "0" : "1").put("faqFlag", "1")
                        .put("isCollect", mine ? "1" : "0").reply();
            }
        }
        return fail("-1", "答疑不存在");
    }

    /** ApiRequestBuilder.getHomeBannerUrl: the student's coins per course and rank in the class. */
    static Reply gradeBanner(Call c) throws Exception {
        String uid = c.p("userID");
        StubData.User u = StubData.byUid(uid);
        if (u == null || !u.classId.equals(c.p("classID"))) return fail("-1", "用户不存在");
        JSONArray list = new JSONArray();
        for (String[] mine : coins) {
            if (!mine[0].equals(uid)) continue;
            int rank = 1, classNum = 0;
            for (String[] other : coins) {
                StubData.User o = StubData.byUid(other[0]);
                if (o == null || !o.classId.equals(u.classId) || !other[1].equals(mine[1])) continue;
                classNum++;
                if (Integer.parseInt(other[3]) > Integer.parseInt(mine[3])) rank++;
            }
            list.put(new JSONObject().put("courseID", mine[1]).put("cwName", mine[2]).put("totalCoins", mine[3])
                    .put("classRank", String.valueOf(rank)).put("classNum", String.valueOf(classNum))
                    .put("cwID", mine[1]).put("cwareID", mine[1]).put("updateTime", System.currentTimeMillis()));
        }
        return ok().put("courseCoinsList", list).reply();
    }

    /**
     * SenceManager.fetchSyllabus: pkey = md5(schoolID + userID + "1" + version + PERSONAL_KEY3 + token + time);
     * SyllabusActivity.requestSyllabus signs the same way with the key it gives in its code.
     */
    static Reply todayLessons(Call c) throws Exception {
        String uid = c.p("userID");
        if (!signed(c, c.p("schoolID") + uid + "1" + c.p("version") + key3(), c.p("time"))
                && !signed(c, c.p("schoolID") + uid + "1" + c.p("version") + "YOUR_SYLLABUS_KEY", c.p("time"))) return expired();
        StubData.User u = StubData.byUid(uid);
        if (u == null) return fail("-1", "用户不存在");
        JSONArray list = new JSONArray();
        for (String[] l : lessons) {
            if (u.teacher ? !l[1].equals(uid) : !l[0].equals(u.classId)) continue;
            String[] at = {l[4], l[5], "9" + l[3]};
            for (String[] t : TeacherRoutes.timetable) if (t[0].equals(l[3])) at = new String[]{t[5], t[6], t[8]};
            list.put(new JSONObject().put("schoolCourseName", l[2]).put("lessonDate", c.p("startDate"))
                    .put("startTime", at[0]).put("endTime", at[1]).put("syllabusID", l[3]).put("roomID", l[3])
                    .put("lessonNo", SignRoutes.lessons.get(l[3]).lessonNo)
                    .put("roomName", l[6]).put("teachName", "王老师").put("courseID", l[7])
                    .put("prepareID", at[2]).put("className", new JSONArray().put(new JSONObject()
                            .put("classID", l[0]).put("className", className(l[0])))));
        }
        return ok().put("classScheduleInfoList", list).reply();
    }

    /** NewsChecker: a news dot while the user's class has notices. */
    static Reply hasNew(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null) return fail("-1", "用户不存在");
        List<String[]> mine = notices.get(u.teacher ? "" : u.classId);
        return ok().put("hasNew", mine != null && !mine.isEmpty() ? "1" : "0").reply();
    }

    /** NoticeActivity, student: pkey = md5(uid + classID + "1" + version + PERSONAL_KEY3 + token + time). */
    static Reply studentNotices(Call c) throws Exception {
        String uid = c.p("userID");
        if (!signed(c, uid + c.p("classID") + "1" + c.p("version") + key3(), c.p("time"))) {
            return noticePage("校验失败", null);
        }
        StubData.User u = StubData.byUid(uid);
        if (u == null || !u.classId.equals(c.p("classID"))) return noticePage("没有找到班级", null);
        return noticePage("班级公告", notices.get(u.classId));
    }

    /** NoticeActivity, teacher: pkey = md5(uid + "1" + version + PERSONAL_KEY3 + token + time). */
    static Reply teacherNotices(Call c) throws Exception {
        String uid = c.p("userID");
        if (!signed(c, uid + "1" + c.p("version") + key3(), c.p("time"))) return noticePage("校验失败", null);
        StubData.User u = StubData.byUid(uid);
        if (u == null || !u.teacher || !StubData.school.id.equals(c.p("schoolID"))) {
            return noticePage("没有权限", null);
        }
        return noticePage("学校公告", notices.get(""));
    }

    /**
     * MessageListRequest (消息): the notices teachers sent (TeacherRoutes.notices) to the student's class or
     * to him, or those the teacher wrote, from startIndex to endIndex (0-based).
     * pkey = md5(uid + platformSource + version + time + PERSONAL_KEY3 + token).
     */
    static Reply messages(Call c) throws Exception {
        String uid = c.p("userID");
        if (!signed(c, uid + c.p("platformSource") + c.p("version") + c.p("time") + key3(), "")) return expired();
        StubData.User u = StubData.byUid(uid);
        if (u == null) return fail("-1", "用户不存在");
        JSONArray list = new JSONArray();
        int n = 0, start = toInt(c.p("startIndex"), 0), end = toInt(c.p("endIndex"), Integer.MAX_VALUE);
        synchronized (TeacherRoutes.class) {
            for (Map<String, String> m : TeacherRoutes.notices) {
                boolean byClass = "0".equals(m.get("notice_group_type"));
                String targets = "," + m.getOrDefault(byClass ? "clasSstr" : "uidstr", "");
                if (u.teacher ? !uid.equals(m.getOrDefault("userID", uid))
                        : !"1".equals(m.getOrDefault("notice_send", "1"))
                        || !targets.contains("," + (byClass ? u.classId : uid) + ",")) continue;
                if (n++ < start || n > end + 1) continue;
                List<String> read = TeacherRoutes.noticeReads.getOrDefault(m.get("noticeID"), new ArrayList<>());
                int students = 0;
                for (StubData.User o : StubData.usersByName.values()) {
                    if (!o.teacher && targets.contains("," + (byClass ? o.classId : o.uid) + ",")) students++;
                }
                String course = "";
                for (TeacherRoutes.Course k : TeacherRoutes.courses) if (k.cwareId.equals(m.get("cwareID"))) course = k.name;
                list.put(new JSONObject().put("notice_id", m.get("noticeID")).put("notice_title", m.get("title"))
                        .put("notice_send", m.getOrDefault("notice_send", "1")).put("notice_send_time", m.getOrDefault("sendTime", ""))
                        .put("type_id", Integer.parseInt(m.getOrDefault("type_id", "1"))).put("courseName", course)
                        .put("cwareID", m.get("cwareID")).put("isRead", read.contains(uid) ? "1" : "0")
                        .put("readNum", String.valueOf(read.size())).put("studentNum", String.valueOf(students)));
            }
        }
        return ok().put("noticeList", list).reply();
    }

    /**
     * MessageInfoActivity, student: notice_id, one of the notices teachers sent to his class or to him, which he
     * has read from now on. pkey = md5(uid + platformSource + version + time + PERSONAL_KEY3 + token).
     */
    static Reply message(Call c) throws Exception {
        String uid = c.p("userID");
        if (!signed(c, uid + c.p("platformSource") + c.p("version") + c.p("time") + key3(), "")) return expired();
        StubData.User u = StubData.byUid(uid);
        if (u == null) return fail("-1", "用户不存在");
        synchronized (TeacherRoutes.class) {
            Map<String, String> m = TeacherRoutes.notice(c.p("notice_id"));
            boolean byClass = m != null && "0".equals(m.get("notice_group_type"));
            if (m == null || !"1".equals(m.getOrDefault("notice_send", "1"))
                    || !("," + m.getOrDefault(byClass ? "clasSstr" : "uidstr", "")).contains("," + (byClass ? u.classId : uid) + ",")) {
                return fail("0", "通知不存在");
            }
            List<String> read = TeacherRoutes.noticeReads.computeIfAbsent(m.get("noticeID"), k -> new ArrayList<>());
            if (!read.contains(uid)) read.add(uid);
            return ok().put("noticeTitle", m.get("title")).put("noticeContent", m.get("content"))
                    .put("type_id", Integer.parseInt(m.getOrDefault("type_id", "1")))
                    .put("noticeSendTime", m.getOrDefault("sendTime", "")).reply();
        }
    }

    /**
     * SignRuleActivity (签到规则 of the daily check-in): the rules that SignRoutes keeps, and what the user's next
     * check-in brings him. pkey = md5(uid + "1" + version + time + PERSONAL_KEY3 + token).
     */
    static Reply signRules(Call c) throws Exception {
        String uid = c.p("userID");
        StubData.User u = StubData.byUid(uid);
        if (!signed(c, uid + "1" + c.p("version") + c.p("time") + key3(), "") || u == null) {
            return Reply.html("<html><head><meta charset=\"utf-8\"></head><body><p>校验失败</p></body></html>");
        }
        int series;
        boolean today;
        synchronized (SignRoutes.class) {
            java.util.TreeSet<String> days = SignRoutes.dailySigns.getOrDefault(uid, new java.util.TreeSet<>());
            series = SignRoutes.series(days);
            today = days.contains(SignRoutes.day(0));
        }
        int next = SignRoutes.dayExp(series + 1);
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>签到规则</title></head><body><h3>签到规则</h3><ul>"
                + "<li>每天可签到一次，连续签到第1天得" + SignRoutes.dayExp(1) + "经验值，此后每连续一天多得1经验值，最多"
                + SignRoutes.dayExp(100) + "经验值；中断后从第1天算起。</li>"
                + "<li>每30经验值升一级，最高10级。</li></ul><p>你已连续签到" + series + "天，"
                + (today ? "明天" : "今天") + "签到可得" + next + "经验值。</p></body></html>");
    }

    // ------------------------------------------------------------------ update, feedback

    /** UpdateChecker: the newest version with its download address. */
    static Reply update(Call c) throws Exception {
        return ok().put("version", LATEST_VERSION)
                .put("url", "http://127.0.0.1:18080/download/app-" + LATEST_VERSION + ".apk")
                .put("msg", "修复已知问题，提升稳定性").reply();
    }

    /** FeedbackActivity (POST): pkey = md5(uid + "1" + version + PERSONAL_KEY + token + time). */
    static synchronized Reply saveFeedback(Call c) throws Exception {
        String uid = c.p("userID");
        if (!signed(c, uid + "1" + c.p("version") + StubServer.setting("PERSONAL_KEY"), c.p("time"))) {
            return fail("101", "校验失败");
        }
        if (StubData.byUid(uid) == null) return fail("-1", "用户不存在");
        String content = c.p("content").trim();
        if (content.length() < 6 || content.length() > 300) return fail("-2", "反馈内容应为6到300字");
        feedback.add(uid + "|" + c.p("mobilePhone") + "|" + content);
        return ok().put("msg", "提交成功").reply();
    }

    // ------------------------------------------------------------------ profile

    /** RequestApiImpl Modify_UserData and PhoneRequests.modifyPhone: pkey = md5(uid + "1" + version + time + KEY3 + token). */
    static synchronized Reply modifyUserData(Call c) throws Exception {
        String uid = c.p("userID");
        if (!signed(c, uid + "1" + c.p("version") + c.p("time") + key3(), "")) return fail("101", "");
        StubData.User u = StubData.byUid(uid);
        if (u == null) return fail("-1", "用户不存在");
        String phone = c.p("mobilePhone");
        if (!phone.isEmpty()) {
            if (!phone.matches("1\\d{10}")) return fail("-2", "手机号格式不正确");
            for (StubData.User o : StubData.usersByName.values()) {
                if (o != u && phone.equals(o.mobilePhone)) return fail("-3", "该手机号已绑定其他账号");
            }
            u.mobilePhone = phone;
        }
        if (!c.p("nickName").isEmpty()) u.nickName = c.p("nickName");
        if (!c.p("sex").isEmpty()) u.sex = c.p("sex");
        if (!c.p("birthday").isEmpty()) u.birthday = c.p("birthday");
        if (!c.p("email").isEmpty()) u.email = c.p("email");
        if (!c.p("sign").isEmpty()) u.sign = c.p("sign");
        if (!c.p("iconUrl").isEmpty()) u.iconUrl = c.p("iconUrl");
        if (!c.p("province").isEmpty()) u.provinceId = c.p("province");
        if (!c.p("city").isEmpty()) u.cityId = c.p("city");
        return ok().put("msg", "修改成功").reply();
    }

    /** Modify_UserData with old and new password: pkey = md5(username + newpassword + "1" + version + time + KEY3 + token). */
    static synchronized Reply changePassword(Call c) throws Exception {
        String name = c.p("username");
        if (!signed(c, name + c.p("newpassword") + "1" + c.p("version") + c.p("time") + key3(), "")) {
            return fail("101", "");
        }
        StubData.User u = StubData.byName(name);
        if (u == null || !u.uid.equals(c.p("uid"))) return fail("-1", "用户不存在");
        if (!u.password.equals(c.p("oldpassword"))) return fail("-4", "原密码错误");
        if (c.p("newpassword").length() < 6) return fail("-2", "新密码至少6位");
        u.password = c.p("newpassword");
        return ok().put("msg", "修改成功").reply();
    }

    /** RequestApiImpl User_Load: the uploaded avatar's address becomes the icon. pkey = md5(uid + imgurl + time + KEY3 + token). */
    static synchronized Reply saveIcon(Call c) throws Exception {
        String uid = c.p("uid");
        if (!signed(c, uid + c.p("imgurl") + c.p("time") + key3(), "")) return fail("101", "校验失败");
        StubData.User u = StubData.byUid(uid);
        if (u == null || c.p("imgurl").isEmpty()) return fail("-1", "保存失败");
        u.iconUrl = c.p("imgurl");
        return ok().put("msg", "保存成功").reply();
    }

    // ------------------------------------------------------------------ SMS codes, recovery

    /** PhoneRequests.sendNoteVerifyCode: pkey = md5(phone + time + "1" + KEY3 + token). */
    static Reply sendCode(Call c) throws Exception {
        String phone = c.p("phone");
        if (!signed(c, phone + c.p("time") + "1" + key3(), "")) return fail("101", "校验失败");
        if (!phone.matches("1\\d{10}")) return fail("-2", "手机号格式不正确");
        // PhoneNumberActivity reads this answer's hashed code under "codeVerify"
        return codeSent(phone, null, "codeVerify");
    }

    /** PhoneRequests.sendVerifyOnly: the phone must be the one the account holds. */
    static Reply sendCodeForUser(Call c) throws Exception {
        String name = c.p("userName");
        String phone = c.p("phone");
        if (!signed(c, name + phone + c.p("time") + "1" + key3(), "")) return fail("101", "校验失败");
        StubData.User u = StubData.byName(name);
        if (u == null) return fail("-4", "用户不存在");
        if (!phone.equals(u.mobilePhone)) return fail("-5", "手机号与账号绑定的不一致");
        return codeSent(phone, null, "verifycode");
    }

    /** RetrievePswFragment: pkey = md5(username + "1" + version + time + PERSONAL_KEY + token); 1 = known, 2 = no phone bound. */
    static Reply checkUserName(Call c) throws Exception {
        String name = c.p("username");
        if (!signed(c, name + "1" + c.p("version") + c.p("time") + StubServer.setting("PERSONAL_KEY"), "")) {
            return fail("101", "校验失败");
        }
        StubData.User u = StubData.byName(name);
        if (u == null) return fail("-1", "学员代码不存在");
        if (u.mobilePhone == null) return fail("2", "该账号未绑定手机号");
        return ok().reply();
    }

    /** VerifyCodeController: pkey = md5(username + phone + time + "1" + PERSONAL_KEY + token); sends a code and names the uid. */
    static Reply checkUserNameAndPhone(Call c) throws Exception {
        String name = c.p("username");
        String phone = c.p("phone");
        if (!signed(c, name + phone + c.p("time") + "1" + StubServer.setting("PERSONAL_KEY"), "")) {
            return fail("101", "校验失败");
        }
        StubData.User u = StubData.byName(name);
        if (u == null || !phone.equals(u.mobilePhone)) return fail("-1", "手机号与账号不匹配");
        return codeSent(phone, u.uid, "verifycode");
    }

    /** ChangePswFragment: pkey = md5(uid + passwd + verifyCode + ptime + PERSONAL_KEY); the code must be the one sent to the user's phone. */
    static synchronized Reply resetPassword(Call c) throws Exception {
        String uid = c.p("uid");
        String passwd = c.p("passwd");
        if (!StubServer.signed(c, uid + passwd + c.p("verifyCode") + c.p("ptime") + StubServer.setting("PERSONAL_KEY"))) {
            return fail("-1", "校验失败");
        }
        StubData.User u = StubData.byUid(uid);
        if (u == null || u.mobilePhone == null) return fail("-1", "用户不存在");
        if (!c.p("verifyCode").equals(sentCodes.get(u.mobilePhone))) return fail("-3", "验证码错误");
        if (passwd.length() < 6) return fail("-2", "密码至少6位");
        u.password = passwd;
        sentCodes.remove(u.mobilePhone);
        return ok().put("msg", "密码修改成功").reply();
    }

    /** The app compares md5(typed code + USER_NOTIFY_KEY) with the answer's hashed code; the code itself goes to the phone. */
    private static synchronized Reply codeSent(String phone, String uid, String hashKey) throws Exception {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(phone, code);
        JSONObject o = new JSONObject().put("code", "1").put("msg", "验证码已发送")
                .put(hashKey, StubServer.md5(code + StubServer.setting("USER_NOTIFY_KEY")));
        if (uid != null) o.put("uid", uid);
        return Reply.json(o);
    }

    // ------------------------------------------------------------------ QR

    /** QRShowActivity: the user's door code. pkey = md5(uid + "1" + version + time + KEY3 + token). */
    static Reply qrValue(Call c) throws Exception {
        String uid = c.p("userID");
        if (!signed(c, uid + "1" + c.p("version") + c.p("time") + key3(), "")) return fail("101", "校验失败");
        StubData.User u = StubData.byUid(uid);
        if (u == null || !u.schoolId.equals(c.p("schoolID"))) return fail("-1", "用户不存在");
        return ok().put("QRcode", "QR-" + u.schoolId + "-" + u.uid).reply();
    }

    /** ScanCodeActivity: type 1 scanned (asks to confirm), 2 refused, 3 confirmed; unknown codes are refused. */
    static synchronized Reply scanLogin(Call c) throws Exception {
        if (!signedScan(c)) return fail("101", "校验失败");
        String state = qrLogins.get(c.p("code"));
        if (state == null || "2".equals(state) || "3".equals(state)) return fail("-1", "二维码已失效");
        String type = c.p("type");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) return fail("-2", "参数错误");
        qrLogins.put(c.p("code"), type);
        return ok().put("msg", "2".equals(type) ? "已取消登录" : "3".equals(type) ? "已确认登录" : "请确认登录").reply();
    }

    /** After a confirmed QR login the scanning device gets a new session (code 0 + sid). */
    static synchronized Reply scanLoginSid(Call c) throws Exception {
        if (!signedScan(c)) return fail("101", "校验失败");
        if (!qrLogins.containsValue("3") || StubData.byUid(c.p("userID")) == null) return fail("-1", "没有待登录的设备");
        byte[] b = new byte[8];
        random.nextBytes(b);
        StringBuilder sid = new StringBuilder();
        for (byte x : b) sid.append(String.format("%02x", x));
        return Reply.json(new JSONObject().put("code", 0).put("sid", sid.toString()));
    }

    /** SelectSchoolActivity: a teacher's schools. */
    static Reply schoolList(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null || !u.teacher) return fail("-1", "没有可选的学校");
        JSONArray list = new JSONArray().put(new JSONObject().put("schoolID", StubData.school.id)
                .put("schoolName", StubData.school.name));
        return ok().put("schoolList", list).reply();
    }

    // ------------------------------------------------------------------ uploads, push, warnings

    /**
     * PictureUrlBuilder + HttpUtil2.uploadFile (multipart POST): pkey = md5(time + PERSONAL_KEY3 + token),
     * form origin (HEAD, FAQ, MEDIA), time, securecode = md5(app id + origin + time)[0, 16], file.
     * Stores the file and answers its address in "result".
     */
    static synchronized Reply uploadPicture(Call c) throws Exception {
        String time = c.p("time");
        if (!signed(c, time + key3(), "")) return fail("101", "校验失败");
        String code = c.p("securecode");
        if (!StubServer.md5("YOUR_APP_ID" + c.p("origin") + time).startsWith(code.toLowerCase())
                && !StubServer.md5("<APP_KEY>" + c.p("origin") + time).startsWith(code.toLowerCase())
                || code.length() != 16) {
            return fail("-1", "securecode error");
        }
        String file = c.p("file");
        if (file.isEmpty()) return fail("-2", "没有上传文件");
        String ext = c.p("file.filename").contains(".")
                ? c.p("file.filename").substring(c.p("file.filename").lastIndexOf('.')) : ".jpg";
        String name = c.p("origin").toLowerCase() + "-" + (pictures.size() + 1) + ext;
        pictures.put(name, file.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        return ok().put("result", "http://127.0.0.1:18080/upload/" + name).reply();
    }

    /** JpushService: pkey = md5(userID + time + PERSONAL_KEY3 + token); the user's school, class and role. */
    static Reply pushTags(Call c) throws Exception {
        String uid = c.p("userID");
        if (!signed(c, uid + c.p("time") + key3(), "")) return fail("101", "校验失败");
        StubData.User u = StubData.byUid(uid);
        if (u == null) return fail("-1", "用户不存在");
        JSONArray tags = new JSONArray().put("school_" + u.schoolId).put(u.teacher ? "teacher" : "student");
        if (!u.teacher) tags.put("class_" + u.classId);
        return ok().put("tags", tags).reply();
    }

    /** UserWarningWebActivity: pkey = md5(uid + "1" + version + time + token); the warning page of the user. */
    static synchronized Reply logWarning(Call c) throws Exception {
        String uid = c.p("uid");
        StubData.User u = StubData.byUid(uid);
        if (!signed(c, uid + "1" + c.p("version") + c.p("time"), "") || u == null
                || !u.username.equals(c.p("userName"))) {
            return noticePage("校验失败", null);
        }
        warnings.add(uid + "|" + c.p("time"));
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>账号安全提醒</title></head><body><h3>"
                + u.fullName + "（" + u.username + "）：您的账号存在异常登录，已暂停在本机使用。</h3>"
                + "<p>如非本人操作，请联系老师并尽快修改密码。</p>"
                + "<button onclick=\"window.exam.close()\">我知道了</button></body></html>");
    }

    // ------------------------------------------------------------------ helpers

    private static String className(String classId) {
        for (StubData.SchoolClass k : StubData.classes) {
            if (k.id.equals(classId)) return k.name;
        }
        return "";
    }

    /** The classes the teacher holds lessons of the course in, as a course's screens list them: [{classID, className}]. */
    private static JSONArray courseClasses(String uid, String courseId) throws Exception {
        JSONArray list = new JSONArray();
        for (StubData.SchoolClass k : StubData.classes) {
            boolean taught = false;
            for (String[] l : lessons) taught |= l[0].equals(k.id) && l[1].equals(uid) && l[7].equals(courseId);
            if (taught) list.put(new JSONObject().put("classID", Integer.parseInt(k.id)).put("className", k.name));
        }
        return list;
    }

    /** UrlBuilder: pkey = md5(uid + PERSONAL_KEY + token + time). */
    private static boolean signedScan(Call c) {
        return signed(c, c.p("userID") + StubServer.setting("PERSONAL_KEY"), c.p("time"));
    }

    /** True when pkey = md5(before + token + after) for a token the stand-in handed out, or none yet. */
    private static boolean signed(Call c, String before, String after) {
        if (StubServer.signed(c, before + after)) return true;
        for (String t : LoginRoutes.issuedTokens()) {
            if (StubServer.signed(c, before + t + after)) return true;
        }
        return false;
    }

    private static String key3() {
        return StubServer.setting("PERSONAL_KEY3");
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static Reply noticePage(String title, List<String[]> items) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3>");
        if (items == null || items.isEmpty()) sb.append("<p>暂无公告</p>");
        else for (String[] n : items) sb.append("<div class=\"notice\"><h4>").append(n[0]).append("</h4><p>")
                .append(n[1]).append("</p></div>");
        return Reply.html(sb.append("</body></html>").toString());
    }

    private static Reply expired() throws Exception {
        return fail("101", "key expired");
    }

    private static Reply fail(String code, String msg) throws Exception {
        return Reply.json(new JSONObject().put("code", code).put("msg", msg));
    }

    private static Answer ok() throws Exception {
        return new Answer();
    }

    /** A code-1 JSON answer under construction. */
    private static final class Answer {
        final JSONObject o = new JSONObject();

        Answer() throws Exception {
            o.put("code", "1").put("msg", "");
        }

        Answer put(String k, Object v) throws Exception {
            o.put(k, v);
            return this;
        }

        Reply reply() {
            return Reply.json(o);
        }
    }
}
