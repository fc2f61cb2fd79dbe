package com.obdera.yuanjian.stub;

import com.obdera.yuanjian.stub.StubServer.Call;
import com.obdera.yuanjian.stub.StubServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the backend's requests of lesson preparation, course tasks and the teacher's screens:
 * the user's courses (getUserWareGB, read as LessonListBean: cwList with teaClassList), the teacher's
 * papers by class and state with copy and delete (autonomousPaper getTeacherPaperList / copyPaper /
 * delPaper, read as ExamTeaResp), the link collection's course tree and saving a link into the
 * resource bank (gaiban/resource getActResourceCondition / saveLinkResource), publishing a course
 * task to classes (TASK_ADD_TASK_SEND) and the notices a teacher sends (gaiban/notice
 * getCourseAndClass / saveNoticeMsg / saveEditNoticeMsg, read as CourseAndClasBen), the courses with their classes and
 * lessons (COURSE_CLASS_INFO, read as GsonCourse) and a course's past lessons (LESSON_RECORD, read as
 * GsonRecord, paged by startIndex/endIndex) and a student's coins per course (coinProcess/coinDetails,
 * read as CoinDetailsBen: his coins, the coins offered, his rate and how many classmates have more) and a
 * course's statistics for its teacher (course/getCourseReview: classes, students and the "peak value"
 * bonuses counted from what the teacher did in the course here) and a survey saved into the activity bank
 * (ADD_VOTE_URL: title and questions, a new one or a change of questionnaireID), a sent notice's
 * readers per class and sending it again (getTeacherNoticeDetail / againSendNoticeNew), the day's
 * lessons of the teacher or the student's class (getClassScheduleList) and the days of a month that hold them
 * (getCalendarSchedule, read as CourseGridBean), resources added to a lesson's
 * preparation (addPrepareLessonItem), the resource and activity bank's lists (RESOURCES_LIST_URL) and the
 * teacher's statistics page of his courses (TEACHER_STATISTIC).
 * The teacher of the stand-in (StubData teacher01, uid 30001) teaches two courses; a student sees the
 * courses of his class. What a request stores (a copied or deleted paper, a saved link, a published
 * task, a sent notice) is kept here until the stand-in restarts.
 */
public final class TeacherRoutes {

    /** A course: id, cw and cware ids, name, and the classes it is taught in. */
    static final class Course {
        final String courseId, cwId, cwareId, name;
        final List<String> classIds;

        Course(String courseId, String cwId, String cwareId, String name, String... classIds) {
            this.courseId = courseId;
            this.cwId = cwId;
            this.cwareId = cwareId;
            this.name = name;
            this.classIds = Arrays.asList(classIds);
        }
    }

    /**
     * A paper of the teacher: openStatus 0 not published, 1 published not started, 2 running, 3 ended; its times with
     * seconds, as the paper's screens read them. Saving or publishing it (ExamRoutes) sets its name, classes and times.
     */
    static final class Paper {
        final int id;
        final String cwId;
        String name, startTime = StubData.day(-13, "08:00:00"), endTime = StubData.day(17, "18:00:00");
        int openStatus;
        List<String> classIds;

        Paper(int id, String name, String cwId, int openStatus, String... classIds) {
            this.id = id;
            this.name = name;
            this.cwId = cwId;
            this.openStatus = openStatus;
            this.classIds = Arrays.asList(classIds);
        }
    }

    static final String TEACHER_UID = "30001";
    static final List<Course> courses = new ArrayList<>();
    static final List<Paper> papers = new ArrayList<>();
    public static final List<Map<String, String>> resources = new ArrayList<>();
    public static final List<Map<String, String>> tasks = new ArrayList<>();
    public static final List<Map<String, String>> notices = new ArrayList<>();
    /** Resources and activities added to a lesson's preparation: prepareID, syllabusID, detailID, detailType, type. */
    public static final List<Map<String, String>> preparedItems = new ArrayList<>();
    /** The students who have read each notice, by noticeID. */
    static final Map<String, List<String>> noticeReads = new LinkedHashMap<>();
    /** Surveys saved into the activity bank: title, detail, courseID, questions (JSON), quenaireID. */
    public static final List<Map<String, String>> surveys = new ArrayList<>();
    /** Answers to tasks: dailyTaskID, userID, answer, recordDate and the coins given (getCoins). */
    public static final List<Map<String, String>> answers = new ArrayList<>();
    /** Coins each student has earned in a course, by course id then uid, and the coins the course's tasks offered. */
    public static final Map<String, Map<String, Integer>> coins = new LinkedHashMap<>();
    static final Map<String, Integer> coinsOffered = new LinkedHashMap<>();
    /** The times each bank row was opened, by bank type and resourceID ("1/8001"). */
    static final Map<String, Integer> browses = new LinkedHashMap<>();
    private static int nextPaperId;
    private static int nextTaskId;

    private TeacherRoutes() {
    }

    static void register() {
        synchronized (TeacherRoutes.class) {
            courses.clear();
            courses.add(new Course("101", "cw101", "501", "高一数学", "2001", "2002"));
            courses.add(new Course("102", "cw102", "502", "高一物理", "2001"));
            papers.clear();
            // the ids are those of ExamRoutes, which holds the papers' questions
            papers.add(new Paper(7101, "第一单元测验", "cw101", 2, "2001"));
            papers.add(new Paper(7002, "期中考试", "cw101", 0, "2001", "2002"));
            papers.add(new Paper(7003, "函数小测", "cw101", 3, "2002"));
            papers.add(new Paper(7004, "力学小测", "cw102", 2, "2001"));
            nextPaperId = 7200;
            resources.clear();
            tasks.clear();
            nextTaskId = 9001;
            seedTask("101", "2001,", "预习集合的概念", "阅读课本第一章并完成练习", "5", StubData.day(-13, "08:00:00"), StubData.day(17, "18:00:00"));
            seedTask("101", "2001,2002,", "集合运算练习", "完成课后习题1-5", "10", "2026-11-01 08:00:00", "2026-11-10 18:00:00");
            preparedItems.clear();
            notices.clear();
            noticeReads.clear();
            // a notice sent before to class 2001, which student01 has read
            Map<String, String> n = new LinkedHashMap<>();
            n.put("noticeID", "6001");
            n.put("title", "家长会通知");
            n.put("content", "本周六上午九点召开家长会。");
            n.put("cwareID", "501");
            n.put("type_id", "1");
            n.put("notice_group_type", "0");
            n.put("clasSstr", "2001,");
            n.put("notice_send", "1");
            n.put("sendTime", "2026-12-10 09:00");
            notices.add(n);
            noticeReads.put("6001", new ArrayList<>(Arrays.asList("40001")));
            answers.clear();
            // two students answered the ended task 9002; the teacher has not yet given coins
            seedAnswer("9002", "40001", "A∩B={3}", "2026-11-05 10:00");
            seedAnswer("9002", "40003", "A∪B={1,2,3,4}", "2026-11-06 09:30");
            surveys.clear();
            coins.clear();
            coins.put("101", new LinkedHashMap<>());
            coins.get("101").put("40001", 12);
            coins.get("101").put("40002", 20);
            coins.put("102", new LinkedHashMap<>());
            coins.get("102").put("40001", 8);
            coins.get("102").put("40002", 5);
            coinsOffered.clear();
            coinsOffered.put("101", 30);
            coinsOffered.put("102", 10);
            browses.clear();
            planTimetable();
        }
        StubServer.route("/mobile/gaiban/course/getUserWareGB.shtm", TeacherRoutes::userWare);
        StubServer.route("/mobile/autonomousPaper/getTeacherPaperList.shtm", TeacherRoutes::paperList);
        StubServer.route("/mobile/autonomousPaper/copyPaper.shtm", TeacherRoutes::copyPaper);
        StubServer.route("/mobile/gaiban/prepareLesson/updPrepareTitle.shtm", TeacherRoutes::prepareTitle);
        StubServer.route("/mobile/autonomousPaper/delPaper.shtm", TeacherRoutes::deletePaper);
        StubServer.route("/mobile/gaiban/resource/getActResourceCondition.shtm", TeacherRoutes::resourceCondition);
        StubServer.route("/mobile/gaiban/resource/saveLinkResource.shtm", TeacherRoutes::saveLink);
        StubServer.routeKey("TASK_ADD_TASK_SEND", TeacherRoutes::addTask);
        StubServer.routeKey("TASK_GET_TEACHER_TASK_LIST", TeacherRoutes::teacherTaskList);
        StubServer.routeKey("TASK_GET_STUDENT_TASK_LIST", TeacherRoutes::teacherTaskList);
        StubServer.routeKey("TASK_SUBMIT_STUDENT_ANSWER", TeacherRoutes::submitAnswer);
        StubServer.routeKey("TASK_GET_TASK_RESULT_LIST", TeacherRoutes::taskResults);
        StubServer.routeKey("TEACHER_GIVE_GOLDCOINS", TeacherRoutes::giveCoins);
        StubServer.routeKey("COURSE_CLASS_INFO", TeacherRoutes::courseClassInfo);
        StubServer.routeKey("GET_COURSECLASS_BYTEACHER", TeacherRoutes::teacherCourseClasses);
        StubServer.route("/mobile/gaiban/coinProcess/coinDetails.shtm", TeacherRoutes::coinDetails);
        StubServer.route("/mobile/gaiban/coinProcess/getCourseInfo.shtm", TeacherRoutes::coinCourseInfo);
        StubServer.route("/mobile/gaiban/course/getCourseReview.shtm", TeacherRoutes::courseReview);
        StubServer.routeKey("LESSON_RECORD", TeacherRoutes::lessonRecord);
        StubServer.routeKey("PREPARE_COURSE_CLASS_INFO", TeacherRoutes::prepareLessons);
        StubServer.routeKey("ADD_VOTE_URL", TeacherRoutes::addVote);
        StubServer.route("/mobile/gaiban/notice/getCourseAndClass.shtm", TeacherRoutes::noticeCourses);
        StubServer.route("/mobile/gaiban/notice/saveNoticeMsg.shtm", TeacherRoutes::saveNotice);
        StubServer.route("/mobile/gaiban/notice/saveEditNoticeMsg.shtm", TeacherRoutes::saveNotice);
        StubServer.route("/mobile/gaiban/notice/getTeacherNoticeDetail.shtm", TeacherRoutes::noticeDetail);
        StubServer.route("/mobile/gaiban/notice/getTeacherNoticeList.shtm", TeacherRoutes::teacherNoticeList);
        StubServer.route("/mobile/gaiban/classSchedule/getClassScheduleList.shtm", TeacherRoutes::classSchedule);
        StubServer.route("/mobile/gaiban/classSchedule/getCalendarSchedule.shtm", TeacherRoutes::calendarSchedule);
        StubServer.route("/mobile/gaiban/prepareLesson/addPrepareLessonItem.shtm", TeacherRoutes::addPrepareItems);
        StubServer.routeKey("RESOURCES_LIST_URL", TeacherRoutes::bankList);
        StubServer.routeKey("RESOURCE_ACTION_BANK_BROWSER_ITEM", TeacherRoutes::browse);
        StubServer.route("/mobile/gaiban/notice/againSendNoticeNew.shtm", TeacherRoutes::sendNoticeAgain);
        StubServer.routeKey("TEACHER_STATISTIC", TeacherRoutes::teacherStatistic);
    }

    /**
     * TeacherDataStatisticsActivity (SignUrlFactory.buildTeacherStatisticUrl: pkey = md5(userID + platformSource +
     * version + time + PERSONAL_KEY3 + token)): per course of the teacher, its classes and students, the tasks he
     * published in it and the answers handed in to them.
     */
    static synchronized Reply teacherStatistic(Call c) {
        StubData.User u = StubData.byUid(c.p("userID"));
        String signed = c.p("userID") + c.p("platformSource") + c.p("version") + c.p("time") + StubServer.setting("PERSONAL_KEY3");
        // signed with a key the splash request handed out, or the empty one the app holds before it asks one
        if (u == null || !u.teacher || !(StubServer.signed(c, signed) || LoginRoutes.signedWithToken(c, signed))) {
            return Reply.html("<html><body><p>没有统计数据</p></body></html>");
        }
        StringBuilder rows = new StringBuilder();
        for (Course course : coursesOf(u.uid)) {
            int students = 0, published = 0, handedIn = 0;
            for (String id : course.classIds) students += studentCount(id);
            for (Map<String, String> t : tasks) {
                if (!u.uid.equals(t.get("userID")) || !course.courseId.equals(t.get("courseID"))) continue;
                published++;
                for (Map<String, String> a : answers) if (a.get("dailyTaskID").equals(t.get("dailyTaskID"))) handedIn++;
            }
            rows.append("<tr><td>").append(course.name).append("</td><td>").append(course.classIds.size())
                    .append("</td><td>").append(students).append("</td><td>").append(published).append("</td><td>")
                    .append(handedIn).append("</td></tr>");
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>数据统计</title></head><body><h3>" + u.fullName
                + "</h3><table><tr><th>课程</th><th>班级</th><th>学生</th><th>任务</th><th>作答</th></tr>" + rows
                + "</table></body></html>");
    }

    /** The courses the user teaches (role 1) or learns in his class. */
    static synchronized List<Course> coursesOf(String uid) {
        List<Course> list = new ArrayList<>();
        StubData.User u = StubData.byUid(uid);
        if (u == null) return list;
        for (Course c : courses) {
            if (u.teacher ? TEACHER_UID.equals(u.uid) : c.classIds.contains(u.classId)) list.add(c);
        }
        return list;
    }

    static String className(String classId) {
        for (StubData.SchoolClass c : StubData.classes) {
            if (c.id.equals(classId)) return c.name;
        }
        return "";
    }

    static int studentCount(String classId) {
        int n = 0;
        for (StubData.User u : StubData.usersByName.values()) {
            if (!u.teacher && u.classId.equals(classId)) n++;
        }
        return n;
    }

    /** getUserWareGB: uid, role, sid, schoolID. */
    static Reply userWare(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("uid"));
        if (u == null) return Reply.json(new JSONObject().put("code", "0").put("msg", "用户不存在"));
        StubData.User teacher = StubData.byUid(TEACHER_UID);
        JSONArray cwList = new JSONArray();
        for (Course course : coursesOf(u.uid)) {
            JSONArray classList = new JSONArray();
            for (String id : course.classIds) {
                if (!u.teacher && !id.equals(u.classId)) continue;
                classList.put(new JSONObject().put("classID", Integer.parseInt(id)).put("className", className(id))
                        .put("studentNum", studentCount(id)));
            }
            cwList.put(new JSONObject().put("courseID", course.courseId).put("cwId", course.cwId)
                    .put("cwareId", Integer.parseInt(course.cwareId)).put("cwName", course.name)
                    .put("teacherName", teacher.fullName).put("teaClassList", classList)
                    // the card's kinds: 1 the teacher's course page, 2 a recorded course the student studies
                    .put("courseFlag", u.teacher ? 1 : 2).put("boardID", 0).put("eduSubjectName", course.name)
                    .put("cwURL", "http://127.0.0.1:" + StubServer.PORT + "/cware/" + course.cwareId + "/"));
        }
        return Reply.json(new JSONObject().put("code", "1").put("uid", u.uid).put("cwList", cwList));
    }

    /**
     * getTeacherPaperList: classID and flag (state) filter, "" for all; startIndex..endIndex, from 1. A paper's totalCnt
     * counts the students of its classes, its joinCnt those of them who handed it in (ExamRoutes).
     */
    static Reply paperList(Call c) throws Exception {
        synchronized (ExamRoutes.class) {
            synchronized (TeacherRoutes.class) {
                return paperListHeld(c);
            }
        }
    }

    private static Reply paperListHeld(Call c) throws Exception {
        List<Paper> found = new ArrayList<>();
        for (Paper p : papers) {
            if (!c.p("cwID").isEmpty() && !c.p("cwID").equals(p.cwId)) continue;
            if (!c.p("classID").isEmpty() && !p.classIds.contains(c.p("classID"))) continue;
            if (!c.p("flag").isEmpty() && !c.p("flag").equals(String.valueOf(p.openStatus))) continue;
            found.add(p);
        }
        int start = Math.max(1, parse(c.p("startIndex"), 1));
        int end = Math.min(found.size(), parse(c.p("endIndex"), found.size()));
        JSONArray list = new JSONArray();
        for (int i = start - 1; i < end; i++) {
            Paper p = found.get(i);
            JSONArray classList = new JSONArray();
            int total = 0, joined = 0;
            for (String id : p.classIds) {
                classList.put(new JSONObject().put("classID", Integer.parseInt(id)).put("className", className(id)));
                total += studentCount(id);
                for (StubData.User u : StubData.usersByName.values()) {
                    if (!u.teacher && u.classId.equals(id) && ExamRoutes.score(u.uid, String.valueOf(p.id)) != null) joined++;
                }
            }
            list.put(new JSONObject().put("paperID", p.id).put("paperName", p.name).put("openStatus", p.openStatus)
                    .put("isSave", p.openStatus == 0 ? 0 : 1).put("isGrade", 0).put("classList", classList)
                    .put("startTime", p.startTime).put("endTime", p.endTime).put("totalCnt", total).put("joinCnt", joined));
        }
        return Reply.json(new JSONObject().put("code", 1).put("totalCnt", String.valueOf(found.size()))
                .put("paperList", list));
    }

    /**
     * copyPaper: paperID; the copy is a new, unpublished paper of the same classes, on the same questions (ExamRoutes).
     * With a paperName (SendPaperActivity's 保存: paperName, classIDStr, showAnswer) it saves the paper's name and
     * classes instead.
     */
    static Reply copyPaper(Call c) throws Exception {
        synchronized (ExamRoutes.class) {
            synchronized (TeacherRoutes.class) {
                Paper p = paper(c.p("paperID"));
                if (p == null) return Reply.json(new JSONObject().put("code", 0).put("msg", "试卷不存在"));
                if (!c.p("paperName").isEmpty()) {
                    List<String> classes = new ArrayList<>();
                    for (String id : c.p("classIDStr").split(",")) {
                        if (id.isEmpty()) continue;
                        if (className(id).isEmpty()) return Reply.json(new JSONObject().put("code", 0).put("msg", "班级不存在"));
                        classes.add(id);
                    }
                    p.name = c.p("paperName");
                    p.classIds = classes;
                    ExamRoutes.rename(String.valueOf(p.id), p.name);
                    return Reply.json(new JSONObject().put("code", 1).put("msg", "保存成功"));
                }
                Paper copy = new Paper(nextPaperId++, p.name + "(副本)", p.cwId, 0, p.classIds.toArray(new String[0]));
                papers.add(0, copy);
                ExamRoutes.copy(String.valueOf(p.id), String.valueOf(copy.id), copy.name);
                return Reply.json(new JSONObject().put("code", 1).put("msg", "复制成功"));
            }
        }
    }

    /** A paper the teacher built (ExamRoutes' savePaper.shtm), unpublished and in no class yet, first in his list: its id. */
    static synchronized int addPaper(String name, String cwId) {
        Paper p = new Paper(nextPaperId++, name, cwId, 0);
        papers.add(0, p);
        return p.id;
    }

    /**
     * A paper published (ExamRoutes' updPaper / issuePaper) to classes from start (empty: now) to end, times with
     * seconds: it waits for its start, or runs at once.
     */
    static synchronized void published(String paperId, String name, List<String> classIds, String start, String end) {
        Paper p = paper(paperId);
        if (p == null) return;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date());
        if (!name.isEmpty()) p.name = name;
        p.classIds = new ArrayList<>(classIds);
        p.startTime = start.isEmpty() ? now : start;
        p.endTime = end;
        p.openStatus = p.startTime.compareTo(now) > 0 ? 1 : 2;
    }

    /** The classes of a published paper of the teacher's, or null when it is none or unpublished. */
    static synchronized List<String> publishedClasses(String paperId) {
        Paper p = paper(paperId);
        return p == null || p.openStatus == 0 ? null : new ArrayList<>(p.classIds);
    }

    /** delPaper: paperID. */
    static synchronized Reply deletePaper(Call c) throws Exception {
        Paper p = paper(c.p("paperID"));
        if (p == null) return Reply.json(new JSONObject().put("code", 0).put("msg", "试卷不存在"));
        papers.remove(p);
        return Reply.json(new JSONObject().put("code", 1).put("msg", "删除成功"));
    }

    /** getActResourceCondition: the school's courses with chapters and points, and the resource types. */
    static Reply resourceCondition(Call c) throws Exception {
        JSONArray courseList = new JSONArray();
        for (Course course : coursesOf(c.p("userID"))) {
            JSONArray chapters = new JSONArray();
            for (int ch = 1; ch <= 2; ch++) {
                JSONArray points = new JSONArray();
                for (int pt = 1; pt <= 2; pt++) {
                    points.put(new JSONObject().put("pointID", course.courseId + ch + pt).put("pointName", "知识点" + ch + "." + pt));
                }
                chapters.put(new JSONObject().put("chapterID", course.courseId + ch).put("chapterName", "第" + ch + "章")
                        .put("pointList", points));
            }
            courseList.put(new JSONObject().put("courseID", course.courseId).put("CwareID", course.cwareId)
                    .put("courseName", course.name).put("chapterList", chapters));
        }
        JSONArray typeList = new JSONArray()
                .put(new JSONObject().put("typeID", "1").put("typeName", "网页链接"))
                .put(new JSONObject().put("typeID", "2").put("typeName", "视频"));
        return Reply.json(new JSONObject().put("code", "1").put("courseList", courseList).put("typeList", typeList));
    }

    /** saveLinkResource: the link, its name and description, filed under course, chapter, point and type. */
    static synchronized Reply saveLink(Call c) throws Exception {
        for (String key : new String[]{"courseID", "chapterID", "pointID", "typeID", "resourceName", "linkPath"}) {
            if (c.p(key).isEmpty()) return Reply.json(new JSONObject().put("code", "0").put("msg", "缺少" + key));
        }
        Map<String, String> r = new LinkedHashMap<>(c.params);
        r.put("resourceID", String.valueOf(8000 + resources.size() + 1));
        resources.add(r);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "收藏成功").put("resourceID", r.get("resourceID")));
    }

    /** TASK_ADD_TASK_SEND: a task of a course for the classes in classIDs ("2001,2002,"). */
    static synchronized Reply addTask(Call c) throws Exception {
        if (c.p("courseID").isEmpty() || c.p("classIDs").replace(",", "").isEmpty()) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "请选择课程和班级"));
        }
        int coins = parse(c.p("coins"), -1);
        if (coins < 0) return Reply.json(new JSONObject().put("code", "0").put("msg", "金豆数量不正确"));
        Map<String, String> t = new LinkedHashMap<>(c.params);
        // an empty start time publishes now: the task starts at the time it is published
        if (t.getOrDefault("startTime", "").isEmpty()) {
            t.put("startTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        }
        t.put("dailyTaskID", String.valueOf(nextTaskId++));
        tasks.add(t);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "发布成功").put("dailyTaskID", t.get("dailyTaskID")));
    }

    private static void seedTask(String courseId, String classIds, String theme, String content, String coins,
                                 String start, String finish) {
        Map<String, String> t = new LinkedHashMap<>();
        t.put("userID", TEACHER_UID);
        t.put("courseID", courseId);
        t.put("classIDs", classIds);
        t.put("theme", theme);
        t.put("describer", theme);
        t.put("instructions", content);
        t.put("coins", coins);
        t.put("startTime", start);
        t.put("finishTime", finish);
        t.put("taskTypeID", "3");
        t.put("typeID", "1");
        t.put("detailType", "3");
        t.put("dailyTaskID", String.valueOf(nextTaskId++));
        tasks.add(t);
    }

    private static void seedAnswer(String dailyTaskId, String uid, String answer, String date) {
        Map<String, String> a = new LinkedHashMap<>();
        a.put("recordID", String.valueOf(5000 + answers.size() + 1));
        a.put("dailyTaskID", dailyTaskId);
        a.put("userID", uid);
        a.put("answer", answer);
        a.put("recordDate", date);
        answers.add(a);
    }

    /** A task's state now: "1" not started, "2" running, "0" ended (MyTaskActivity's state values). */
    static String taskStatus(Map<String, String> t) {
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        String start = t.getOrDefault("startTime", "");
        if (!start.isEmpty() && now.compareTo(start) < 0) return "1";
        return now.compareTo(t.getOrDefault("finishTime", "")) > 0 ? "0" : "2";
    }

    /**
     * TASK_GET_TEACHER_TASK_LIST / TASK_GET_STUDENT_TASK_LIST: the teacher's tasks or those of the student's class,
     * by courseID, classID and status, newest first, startIndex (from 0) to endIndex.
     */
    static synchronized Reply teacherTaskList(Call c) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        StubData.User u = StubData.byUid(c.p("userID"));
        for (int i = tasks.size() - 1; i >= 0 && u != null; i--) {
            Map<String, String> t = tasks.get(i);
            if (u.teacher ? !u.uid.equals(t.get("userID")) : !("," + t.get("classIDs")).contains("," + u.classId + ",")) continue;
            if (!c.p("courseID").isEmpty() && !c.p("courseID").equals(t.get("courseID"))) continue;
            if (!c.p("classID").isEmpty() && !("," + t.get("classIDs")).contains("," + c.p("classID") + ",")) continue;
            // a student's filter offers 正在进行 "1" and 已结束 "0"
            String status = !u.teacher && "1".equals(c.p("status")) ? "2" : c.p("status");
            if (!status.isEmpty() && !status.equals(taskStatus(t))) continue;
            boolean scored = false, answered = false;
            int joined = 0, total = 0;
            for (Map<String, String> a : answers) {
                if (!a.get("dailyTaskID").equals(t.get("dailyTaskID"))) continue;
                scored |= a.containsKey("getCoins");
                answered |= a.get("userID").equals(u.uid);
                joined++;
            }
            StringBuilder names = new StringBuilder();
            for (String id : t.get("classIDs").split(",")) {
                if (id.isEmpty()) continue;
                if (names.length() > 0) names.append(",");
                names.append(className(id));
                total += studentCount(id);
            }
            found.add(new JSONObject().put("dailyTaskID", t.get("dailyTaskID")).put("courseID", t.get("courseID"))
                    .put("theme", t.get("theme")).put("instructions", t.getOrDefault("instructions", ""))
                    .put("startDate", t.get("startTime")).put("endDate", t.get("finishTime"))
                    .put("classNames", names.toString()).put("coins", t.get("coins"))
                    .put("taskTypeID", t.get("taskTypeID")).put("taskTypeName", "其他任务")
                    .put("detailType", t.get("detailType")).put("typeName", "其他").put("curStatus", taskStatus(t))
                    .put("teacherName", StubData.byUid(TEACHER_UID).fullName).put("joinNum", String.valueOf(joined))
                    .put("totalNum", String.valueOf(total)).put("isRead", 1).put("isScore", scored ? "1" : "0")
                    .put("isRecord", answered ? "1" : "0"));
        }
        int start = Math.max(0, parse(c.p("startIndex"), 0));
        int end = Math.min(found.size(), parse(c.p("endIndex"), found.size()));
        JSONArray list = new JSONArray();
        for (int i = start; i < end; i++) list.put(found.get(i));
        return Reply.json(new JSONObject().put("code", "1").put("taskList", list));
    }

    static Map<String, String> task(String dailyTaskId) {
        for (Map<String, String> t : tasks) {
            if (t.get("dailyTaskID").equals(dailyTaskId)) return t;
        }
        return null;
    }

    /** TASK_SUBMIT_STUDENT_ANSWER: a student of one of the task's classes answers a running task once. */
    static synchronized Reply submitAnswer(Call c) throws Exception {
        Map<String, String> t = task(c.p("dailyTaskID"));
        StubData.User u = StubData.byUid(c.p("userID"));
        if (t == null || u == null || u.teacher || !("," + t.get("classIDs")).contains("," + u.classId + ",")) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "不是你的任务"));
        }
        if (!"2".equals(taskStatus(t))) return Reply.json(new JSONObject().put("code", "0").put("msg", "任务已结束"));
        if (c.p("answer").trim().isEmpty()) return Reply.json(new JSONObject().put("code", "0").put("msg", "请输入作答内容"));
        for (Map<String, String> a : answers) {
            if (a.get("dailyTaskID").equals(c.p("dailyTaskID")) && a.get("userID").equals(u.uid)) {
                return Reply.json(new JSONObject().put("code", "0").put("msg", "已经提交过了"));
            }
        }
        Map<String, String> a = new LinkedHashMap<>();
        a.put("recordID", String.valueOf(5000 + answers.size() + 1));
        a.put("dailyTaskID", c.p("dailyTaskID"));
        a.put("userID", u.uid);
        a.put("answer", c.p("answer"));
        a.put("recordDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        answers.add(a);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "提交成功"));
    }

    /** TASK_GET_TASK_RESULT_LIST: the answers to a task (content: a student's name to search for). */
    static synchronized Reply taskResults(Call c) throws Exception {
        Map<String, String> t = task(c.p("dailyTaskID"));
        if (t == null) return Reply.json(new JSONObject().put("code", "0").put("msg", "任务不存在"));
        int total = 0;
        for (String id : t.get("classIDs").split(",")) {
            if (!id.isEmpty()) total += studentCount(id);
        }
        JSONArray list = new JSONArray();
        for (Map<String, String> a : answers) {
            if (!a.get("dailyTaskID").equals(c.p("dailyTaskID"))) continue;
            StubData.User u = StubData.byUid(a.get("userID"));
            if (!c.p("content").isEmpty() && !u.fullName.contains(c.p("content"))) continue;
            JSONObject r = new JSONObject().put("recordID", a.get("recordID")).put("studentID", u.uid)
                    .put("fullname", u.fullName).put("classID", u.classId).put("className", className(u.classId))
                    .put("userAnswer", a.get("answer")).put("recordDate", a.get("recordDate"));
            if (a.containsKey("getCoins")) r.put("getCoins", a.get("getCoins"));
            list.put(r);
        }
        return Reply.json(new JSONObject().put("code", "1").put("stuNum", String.valueOf(list.length()))
                .put("totalStuNum", String.valueOf(total)).put("recordList", list));
    }

    /** TEACHER_GIVE_GOLDCOINS: coinsDetail [{studentUid, coins}], each within 0 and the task's coins. */
    static synchronized Reply giveCoins(Call c) throws Exception {
        Map<String, String> t = task(c.p("dailyTaskID"));
        if (t == null || !c.p("userID").equals(t.get("userID"))) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "不是你的任务"));
        }
        int max = parse(t.get("coins"), 0);
        JSONArray detail = new JSONArray(c.p("coinsDetail").isEmpty() ? "[]" : c.p("coinsDetail"));
        for (int i = 0; i < detail.length(); i++) {
            int n = parse(detail.getJSONObject(i).optString("coins"), -1);
            if (n < 0 || n > max) return Reply.json(new JSONObject().put("code", "0").put("msg", "金豆数不能超过设定的最大值"));
        }
        for (int i = 0; i < detail.length(); i++) {
            String uid = detail.getJSONObject(i).optString("studentUid");
            int n = parse(detail.getJSONObject(i).optString("coins"), 0);
            for (Map<String, String> a : answers) {
                if (a.get("dailyTaskID").equals(t.get("dailyTaskID")) && a.get("userID").equals(uid)) {
                    int before = parse(a.getOrDefault("getCoins", "0"), 0);
                    a.put("getCoins", String.valueOf(n));
                    Map<String, Integer> earned = coins.computeIfAbsent(t.get("courseID"), k -> new LinkedHashMap<>());
                    earned.put(uid, earned.getOrDefault(uid, 0) - before + n);
                }
            }
        }
        return Reply.json(new JSONObject().put("code", "1").put("msg", "打分成功"));
    }

    /** getCourseAndClass: the teacher's courses, each with its classes and their students. */
    static Reply noticeCourses(Call c) throws Exception {
        JSONArray courseList = new JSONArray();
        for (Course course : coursesOf(c.p("userID"))) {
            JSONArray classList = new JSONArray();
            for (String id : course.classIds) {
                JSONArray students = new JSONArray();
                for (StubData.User u : StubData.usersByName.values()) {
                    if (!u.teacher && u.classId.equals(id)) {
                        students.put(new JSONObject().put("studentID", u.uid).put("fullname", u.fullName));
                    }
                }
                classList.put(new JSONObject().put("classID", id).put("className", className(id)).put("studentList", students));
            }
            courseList.put(new JSONObject().put("courseID", course.courseId).put("cwID", course.cwId)
                    .put("cwareID", course.cwareId).put("courseName", course.name).put("classList", classList));
        }
        return Reply.json(new JSONObject().put("code", "1").put("courseList", courseList));
    }

    /**
     * saveNoticeMsg: title, content, cwareID and the chosen classes (clasSstr) or students (uidstr); saveEditNoticeMsg
     * carries the same for the notice_id it changes.
     */
    static synchronized Reply saveNotice(Call c) throws Exception {
        String targets = "0".equals(c.p("notice_group_type")) ? c.p("clasSstr") : c.p("uidstr");
        if (c.p("title").isEmpty() || c.p("content").isEmpty() || targets.replace(",", "").isEmpty()) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "通知内容不完整"));
        }
        Map<String, String> n = notice(c.p("notice_id"));
        if (n == null) {
            n = new LinkedHashMap<>();
            n.put("noticeID", String.valueOf(6000 + notices.size() + 1));
            notices.add(n);
        }
        n.putAll(c.params);
        // a notice sent now (notice_send 1; 0 only saves it) keeps the time it was sent
        if ("1".equals(c.p("notice_send"))) n.put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        return Reply.json(new JSONObject().put("code", "1").put("msg", "发送成功").put("noticeID", n.get("noticeID")));
    }

    static Map<String, String> notice(String noticeId) {
        for (Map<String, String> n : notices) {
            if (n.get("noticeID").equals(noticeId)) return n;
        }
        return null;
    }

    /**
     * getTeacherNoticeList (MessageListRequest): the teacher's notices, newest first, from startIndex to endIndex
     * (from 0, both included), each with how many of its students have read it; pkey = md5(uid + platformSource
     * + version + time + PERSONAL_KEY3 + token).
     */
    static synchronized Reply teacherNoticeList(Call c) throws Exception {
        String uid = c.p("userID");
        if (!StubServer.signed(c, uid + c.p("platformSource") + c.p("version") + c.p("time")
                + StubServer.setting("PERSONAL_KEY3") + c.p("token"))) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "校验失败"));
        }
        int start = parse(c.p("startIndex"), 0), end = parse(c.p("endIndex"), Integer.MAX_VALUE), i = 0;
        JSONArray list = new JSONArray();
        for (int k = notices.size() - 1; k >= 0; k--) {
            Map<String, String> n = notices.get(k);
            if (!n.getOrDefault("userID", TEACHER_UID).equals(uid) || i++ < start || i > end + 1) continue;
            boolean byClass = "0".equals(n.get("notice_group_type"));
            String targets = "," + (byClass ? n.get("clasSstr") : n.getOrDefault("uidstr", ""));
            int students = 0, read = 0;
            for (StubData.User u : StubData.usersByName.values()) {
                if (u.teacher || !targets.contains("," + (byClass ? u.classId : u.uid) + ",")) continue;
                students++;
                if (noticeReads.getOrDefault(n.get("noticeID"), new ArrayList<>()).contains(u.uid)) read++;
            }
            String courseName = "";
            for (Course course : courses) if (course.cwareId.equals(n.get("cwareID"))) courseName = course.name;
            list.put(new JSONObject().put("notice_id", n.get("noticeID")).put("notice_title", n.get("title"))
                    .put("notice_send", n.getOrDefault("notice_send", "1")).put("notice_send_time", n.getOrDefault("sendTime", ""))
                    .put("type_id", Integer.parseInt(n.getOrDefault("type_id", "1"))).put("cwareID", n.get("cwareID"))
                    .put("courseName", courseName).put("readNum", String.valueOf(read)).put("studentNum", String.valueOf(students)));
        }
        return Reply.json(new JSONObject().put("code", "1").put("noticeList", list));
    }

    /** getTeacherNoticeDetail: notice_id; the notice, whom it goes to and, per class it went to, who has read it. */
    static synchronized Reply noticeDetail(Call c) throws Exception {
        Map<String, String> n = notice(c.p("notice_id"));
        if (n == null) return Reply.json(new JSONObject().put("code", "0").put("msg", "通知不存在"));
        List<String> read = noticeReads.getOrDefault(n.get("noticeID"), new ArrayList<>());
        boolean byClass = "0".equals(n.get("notice_group_type"));
        String targets = "," + (byClass ? n.get("clasSstr") : n.getOrDefault("uidstr", ""));
        JSONArray classList = new JSONArray();
        for (StubData.SchoolClass k : StubData.classes) {
            JSONArray students = new JSONArray();
            int readCnt = 0;
            for (StubData.User u : StubData.usersByName.values()) {
                if (u.teacher || !u.classId.equals(k.id) || !targets.contains("," + (byClass ? k.id : u.uid) + ",")) continue;
                boolean hasRead = read.contains(u.uid);
                if (hasRead) readCnt++;
                students.put(new JSONObject().put("studentID", u.uid).put("fullname", u.fullName).put("isRead", hasRead ? "1" : "0"));
            }
            if (students.length() == 0) continue;
            classList.put(new JSONObject().put("classID", k.id).put("className", k.name).put("readCnt", readCnt)
                    .put("totalCnt", students.length()).put("studentList", students));
        }
        return Reply.json(new JSONObject().put("code", "1").put("noticeTitle", n.get("title"))
                .put("noticeContent", n.get("content")).put("notice_group_type", n.get("notice_group_type"))
                .put("type_id", Integer.parseInt(n.getOrDefault("type_id", "1")))
                .put("noticeSendTime", n.getOrDefault("sendTime", "")).put("classList", classList.toString()));
    }

    /** againSendNoticeNew: notice_id, cwareID; the notice is sent once more as a new notice. */
    static synchronized Reply sendNoticeAgain(Call c) throws Exception {
        Map<String, String> n = notice(c.p("notice_id"));
        if (n == null) return Reply.json(new JSONObject().put("code", "0").put("msg", "通知不存在"));
        Map<String, String> again = new LinkedHashMap<>(n);
        again.put("noticeID", String.valueOf(6000 + notices.size() + 1));
        again.put("sendTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        notices.add(again);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "发送成功").put("noticeID", again.get("noticeID")));
    }

    /** addPrepareLessonItem: prepareID, syllabusID and details {"details":[{detailID, detailType, type}]}. */
    static synchronized Reply addPrepareItems(Call c) throws Exception {
        JSONArray details = new JSONObject(c.p("details").isEmpty() ? "{}" : c.p("details")).optJSONArray("details");
        if (c.p("prepareID").isEmpty() || details == null || details.length() == 0) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "请选择要添加的内容"));
        }
        for (int i = 0; i < details.length(); i++) {
            JSONObject d = details.getJSONObject(i);
            Map<String, String> item = new LinkedHashMap<>();
            item.put("prepareID", c.p("prepareID"));
            item.put("syllabusID", c.p("syllabusID"));
            item.put("detailID", d.optString("detailID"));
            item.put("detailType", d.optString("detailType"));
            item.put("type", d.optString("type"));
            preparedItems.add(item);
        }
        return Reply.json(new JSONObject().put("code", "1").put("msg", "添加成功").put("prepareID", c.p("prepareID")));
    }

    /** The school's resource bank: {resourceID, courseID, name, resourceTypeID (3 a courseware, 5 a video), typeName, uploader uid}. */
    static final String[][] bank = {
            {"8001", "101", "集合的概念课件", "3", "课件", "30001"},
            {"8002", "101", "集合运算讲解视频", "5", "视频", "30001"},
            {"8003", "102", "运动的描述课件", "3", "课件", "30001"}};

    /**
     * RESOURCES_LIST_URL: type 1 the resource bank (the school's resources and the links saved here), type 2
     * the activity bank (the surveys saved here); flag 1 the school's, 2 the user's own, 3 his favourites
     * (none); courseID, startIndex (from 0) and endIndex. Each row says whether the school shares it (isSchool) and,
     * for an activity, its kind (resourceType), which picks its editor.
     */
    static synchronized Reply bankList(Call c) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        String course = c.p("courseID"), flag = c.p("flag");
        if (!"3".equals(flag)) {
            if ("2".equals(c.p("type"))) {
                for (Map<String, String> v : surveys) {
                    if (!course.isEmpty() && !course.equals(v.get("courseID"))) continue;
                    if ("2".equals(flag) && !c.p("userID").equals(v.get("userID"))) continue;
                    found.add(new JSONObject().put("resourceID", v.get("quenaireID")).put("resourceName", v.get("title"))
                            .put("courseID", v.get("courseID")).put("resourceTypeID", "1").put("detailTypeName", "投票")
                            .put("resourceType", "调查/问卷").put("isSchool", "0"));
                }
            } else {
                for (String[] r : bank) {
                    if (!course.isEmpty() && !course.equals(r[1])) continue;
                    if ("2".equals(flag) && !c.p("userID").equals(r[5])) continue;
                    // its type and file as the lesson's page gets them (InClassRoutes.resourceJson), which its row opens
                    JSONObject row = new JSONObject().put("resourceID", r[0]).put("courseID", r[1]).put("resourceName", r[2])
                            .put("resourceTypeID", r[3]).put("rsc_type_id", r[3]).put("detailTypeName", r[4]).put("isSchool", "1");
                    if ("3".equals(r[3])) {
                        row.put("filePath", "http://127.0.0.1:" + StubServer.PORT + InClassRoutes.coursewareFile(r[0])).put("suffix", "png");
                    }
                    found.add(row);
                }
                for (Map<String, String> r : resources) {
                    if (!course.isEmpty() && !course.equals(r.get("courseID"))) continue;
                    if ("2".equals(flag) && !c.p("userID").equals(r.get("userID"))) continue;
                    found.add(new JSONObject().put("resourceID", r.get("resourceID")).put("courseID", r.get("courseID"))
                            .put("resourceName", r.get("resourceName")).put("resourceTypeID", "10")
                            .put("detailTypeName", "网页链接").put("linkPath", r.get("linkPath")).put("isSchool", "0"));
                }
            }
        }
        int start = Math.max(0, parse(c.p("startIndex"), 0));
        int end = Math.min(found.size(), parse(c.p("endIndex"), found.size()) + 1);
        JSONArray list = new JSONArray();
        for (int i = start; i < end; i++) {
            list.put(found.get(i).put("isPraise", "0").put("isFavor", "0").put("praiseCnt", "0").put("useCnt", "0")
                    .put("resourceState", "0") // not yet chosen: the preview's select button offers it
                    .put("previewCnt", String.valueOf(browses.getOrDefault(c.p("type") + "/" + found.get(i).get("resourceID"), 0)))
                    .put("fullname", StubData.byUid(TEACHER_UID).fullName));
        }
        return Reply.json(new JSONObject().put("code", "1").put("resourceCount", String.valueOf(found.size()))
                .put("resourceList", list));
    }

    /** RESOURCE_ACTION_BANK_BROWSER_ITEM: a bank's row was opened (type the bank, resourceID); counted as its previewCnt. */
    static synchronized Reply browse(Call c) throws Exception {
        browses.merge(c.p("type") + "/" + c.p("resourceID"), 1, Integer::sum);
        return Reply.json(new JSONObject().put("code", "1"));
    }

    /**
     * The teacher's lessons, held every day at times relative to the stand-in's start: 7001 in class now,
     * 7002 over, 7101 not begun; each class's lesson carries its own prepared lesson (InClassRoutes' 5001 and 5002).
     * {lessonID, courseID, classID, lessonNo, title, start, end, room, prepareID}.
     */
    public static String[][] timetable;
    /** The start and end (ms) of each lesson of the timetable, by its index. */
    static long[][] lessonTimes;

    static void planTimetable() {
        long now = System.currentTimeMillis(), min = 60000;
        // the lesson in class now stays within today, as a timetable's times of day must
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        lessonTimes = new long[][]{{Math.max(now - 10 * min, today), Math.min(now + 35 * min, today + 1439 * min)},
                {now - 180 * min, now - 135 * min}, {now + 120 * min, now + 165 * min}};
        java.text.SimpleDateFormat hm = new java.text.SimpleDateFormat("HH:mm");
        String[] t = new String[6];
        for (int i = 0; i < 3; i++) {
            t[2 * i] = hm.format(new java.util.Date(lessonTimes[i][0]));
            t[2 * i + 1] = hm.format(new java.util.Date(lessonTimes[i][1]));
        }
        timetable = new String[][]{
                {"7001", "101", "2001", "1", "集合的运算", t[0], t[1], "301教室", "5001"},
                {"7002", "101", "2002", "3", "集合的运算", t[2], t[3], "302教室", "5002"},
                {"7101", "102", "2001", "5", "运动的描述", t[4], t[5], "301教室", ""}};
    }

    /**
     * getClassScheduleList: userID, role, lessonDate and courseID (a filter, may be empty); the teacher's
     * lessons or those of the student's class that day. lessonStatus: "0" not begun, "1" in class, "2" over.
     */
    static Reply classSchedule(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null) return Reply.json(new JSONObject().put("code", "0").put("msg", "用户不存在"));
        String date = c.p("lessonDate");
        long now = System.currentTimeMillis();
        String courseId = "null".equals(c.p("courseID")) ? "" : c.p("courseID"); // the app writes an unset filter as "null"
        JSONArray list = new JSONArray();
        for (int i = 0; i < timetable.length; i++) {
            String[] l = timetable[i];
            if (u.teacher ? !TEACHER_UID.equals(u.uid) : !l[2].equals(u.classId)) continue;
            if (!courseId.isEmpty() && !courseId.equals(l[1])) continue;
            Course course = null;
            for (Course k : courses) if (k.courseId.equals(l[1])) course = k;
            String status = now < lessonTimes[i][0] ? "0" : now > lessonTimes[i][1] ? "2" : "1";
            list.put(new JSONObject().put("lessonID", l[0]).put("syllabusID", l[0]).put("courseID", l[1])
                    .put("schoolCourseID", l[1]).put("schoolCourseName", course.name).put("cwareID", course.cwareId)
                    .put("cwID", course.cwId).put("lessonNo", l[3]).put("lessonTitle", l[4]).put("lessonDate", date)
                    .put("startTime", l[5]).put("endTime", l[6]).put("roomName", l[7]).put("prepareID", l[8])
                    .put("teachName", StubData.byUid(TEACHER_UID).fullName).put("lessonStatus", status)
                    .put("classList", new JSONArray().put(new JSONObject().put("classID", l[2]).put("className", className(l[2])))));
        }
        return Reply.json(new JSONObject().put("code", "1").put("classScheduleInfoList", list));
    }

    /**
     * getCalendarSchedule: userID, role, startDate and endDate (yyyy-MM-dd, the app adds a space) and courseID (a
     * filter, may be empty); the days between them that hold lessons of the teacher or the student's class: the
     * timetable's today and the courses' lessons held. isNoPrepare 1: a lesson of that day is not prepared.
     */
    static Reply calendarSchedule(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null) return Reply.json(new JSONObject().put("code", "0").put("msg", "用户不存在"));
        String from = c.p("startDate").trim(), to = c.p("endDate").trim();
        String courseId = "null".equals(c.p("courseID")) ? "" : c.p("courseID");
        Map<String, Boolean> unprepared = new java.util.TreeMap<>(); // by day
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
        for (String[] l : timetable) {
            if (u.teacher ? !TEACHER_UID.equals(u.uid) : !l[2].equals(u.classId)) continue;
            if (courseId.isEmpty() || courseId.equals(l[1])) unprepared.merge(today, l[8].isEmpty(), Boolean::logicalOr);
        }
        for (Course course : coursesOf(u.uid)) {
            if (!courseId.isEmpty() && !courseId.equals(course.courseId)) continue;
            for (String id : course.classIds) {
                if (!u.teacher && !id.equals(u.classId)) continue;
                for (String[] l : lessonsOf(course.courseId)) {
                    unprepared.merge(l[2], preparedId(course.courseId, id, l[0]).isEmpty(), Boolean::logicalOr);
                }
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Boolean> d : unprepared.entrySet()) {
            if (d.getKey().compareTo(from) < 0 || d.getKey().compareTo(to) > 0) continue;
            list.put(new JSONObject().put("lessonDate", d.getKey()).put("isNoPrepare", d.getValue() ? 1 : 0));
        }
        return Reply.json(new JSONObject().put("code", "1").put("scheduleList", list));
    }

    /**
     * The lessons held for a course: {index, title, date, weekday, start time, steps}; all given before today, in
     * the term's 7th and 8th weeks (today is in its 9th).
     */
    static String[][] lessonsOf(String courseId) {
        if ("101".equals(courseId)) {
            return new String[][]{{"1", "集合的概念", termDay(7, 2), "周二", "08:00", "3"},
                    {"2", "集合的运算", termDay(7, 4), "周四", "08:00", "4"},
                    {"3", "函数的概念", termDay(8, 2), "周二", "08:00", "2"}};
        }
        if ("102".equals(courseId)) {
            return new String[][]{{"1", "运动的描述", termDay(7, 3), "周三", "10:00", "3"}};
        }
        return new String[0][];
    }

    /** The day (yyyy-MM-dd) of a teaching week's weekday (1 Monday). */
    static String termDay(int week, int weekday) {
        Calendar d = SignRoutes.termStart();
        d.add(Calendar.DAY_OF_MONTH, (week - 1) * 7 + weekday - 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d.getTime());
    }

    /** The prepared lesson of a class's lesson of a course: 集合的运算 of 高一数学 has that of the class's lesson in the timetable (5001, 5002); the others have none. */
    static String preparedId(String courseId, String classId, String index) {
        if (!"101".equals(courseId) || !"2".equals(index)) return "";
        for (String[] l : timetable) {
            if (l[1].equals(courseId) && l[2].equals(classId)) return l[8];
        }
        return "";
    }

    /** updPrepareTitle: prepareID, syllabusID and theme, the new title of the timetable's lesson that carries the prepared lesson. */
    static synchronized Reply prepareTitle(Call c) throws Exception {
        for (String[] l : timetable) {
            if (l[0].equals(c.p("syllabusID")) && !l[8].isEmpty() && l[8].equals(c.p("prepareID"))) {
                l[4] = c.p("theme");
                return Reply.json(new JSONObject().put("code", "1").put("msg", "修改成功"));
            }
        }
        return Reply.json(new JSONObject().put("code", "0").put("msg", "备课不存在"));
    }

    /** COURSE_CLASS_INFO: the user's courses, each with its classes and their lessons. */
    static Reply courseClassInfo(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null) return Reply.json(new JSONObject().put("code", 0).put("msg", "用户不存在"));
        JSONArray courseList = new JSONArray();
        for (Course course : coursesOf(u.uid)) {
            JSONArray classList = new JSONArray();
            for (String id : course.classIds) {
                if (!u.teacher && !id.equals(u.classId)) continue;
                JSONArray lessons = new JSONArray();
                for (String[] l : lessonsOf(course.courseId)) {
                    lessons.put(new JSONObject().put("LessonIndex", l[0]).put("LessonID", course.courseId + id + l[0]));
                }
                String[][] held = lessonsOf(course.courseId);
                classList.put(new JSONObject().put("classID", id).put("className", className(id))
                        .put("studentNum", studentCount(id)).put("LessonCount", held.length).put("LessonList", lessons));
            }
            courseList.put(new JSONObject().put("courseID", course.courseId).put("courseName", course.name)
                    .put("CwID", course.cwId).put("CwareID", course.cwareId).put("classList", classList));
        }
        return Reply.json(new JSONObject().put("code", 1).put("courseList", courseList));
    }

    /**
     * getCourseClassByTeacher: the teacher's courses with their classes and, while one of his lessons is in class,
     * its course, class and syllabus (currentCourseList, flag 1).
     */
    static Reply teacherCourseClasses(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null || !u.teacher) return Reply.json(new JSONObject().put("code", 0).put("msg", "用户不存在"));
        JSONArray courseList = new JSONArray();
        for (Course course : coursesOf(u.uid)) {
            JSONArray classList = new JSONArray();
            for (String id : course.classIds) classList.put(new JSONObject().put("classID", id).put("className", className(id)));
            courseList.put(new JSONObject().put("courseID", course.courseId).put("cwID", course.cwId).put("courseName", course.name)
                    .put("schoolCourseID", course.courseId).put("schoolName", StubData.school.name).put("classList", classList));
        }
        JSONObject reply = new JSONObject().put("code", 1).put("courseList", courseList);
        long now = System.currentTimeMillis();
        for (int i = 0; i < timetable.length; i++) {
            if (now < lessonTimes[i][0] || now > lessonTimes[i][1]) continue;
            String[] l = timetable[i];
            for (Course course : coursesOf(u.uid)) {
                if (!course.courseId.equals(l[1])) continue;
                reply.put("currentCourseList", new JSONObject().put("courseID", l[1]).put("cwID", course.cwId)
                        .put("courseName", course.name).put("flag", "1").put("syllabusID", l[0]).put("currentClassList",
                                new JSONArray().put(new JSONObject().put("classID", l[2]).put("className", className(l[2])))));
            }
        }
        return Reply.json(reply);
    }

    /** LESSON_RECORD: courseID, classID, startIndex (from 0) and endIndex. */
    static Reply lessonRecord(Call c) throws Exception {
        String[][] held = lessonsOf(c.p("courseID"));
        int start = Math.max(0, parse(c.p("startIndex"), 0));
        int end = Math.min(held.length, parse(c.p("endIndex"), held.length));
        JSONArray list = new JSONArray();
        for (int i = start; i < end; i++) {
            String[] l = held[i];
            list.put(new JSONObject().put("LessonIndex", l[0]).put("LessonTitle", l[1]).put("date", l[2])
                    .put("week", SignRoutes.week(l[2])).put("startTime", l[4]).put("stepsNum", l[5])
                    .put("LessonID", c.p("courseID") + l[0]).put("prepareID", preparedId(c.p("courseID"), c.p("classID"), l[0]))
                    .put("isPreview", "0").put("isStudy", "1").put("roomName", "教学楼101"));
        }
        return Reply.json(new JSONObject().put("code", 1).put("LessonList", list));
    }

    /** coinDetails: the courses of the student's class with his coins, rate and rank. */
    static synchronized Reply coinDetails(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null || u.teacher) return Reply.json(new JSONObject().put("code", "0").put("msg", "仅学生可查看成绩"));
        JSONArray courseList = new JSONArray();
        for (Course course : coursesOf(u.uid)) {
            Map<String, Integer> earned = coins.getOrDefault(course.courseId, new LinkedHashMap<>());
            int mine = earned.getOrDefault(u.uid, 0);
            int offered = coinsOffered.getOrDefault(course.courseId, 0);
            int ahead = 0;
            for (Map.Entry<String, Integer> e : earned.entrySet()) {
                StubData.User other = StubData.byUid(e.getKey());
                if (other != null && other.classId.equals(u.classId) && e.getValue() > mine) ahead++;
            }
            courseList.put(new JSONObject().put("courseID", course.courseId).put("courseName", course.name)
                    .put("cwID", course.cwId).put("CwareID", course.cwareId).put("myCoins", String.valueOf(mine))
                    .put("totalCoins", String.valueOf(offered))
                    .put("getCoinsRate", String.valueOf(offered == 0 ? 0 : mine * 100 / offered))
                    .put("row", String.valueOf(ahead)));
        }
        return Reply.json(new JSONObject().put("code", "1").put("courseList", courseList));
    }

    /**
     * StuMarkInfoFragment (CourseWareRequest): one course's coins of the student, his rank in the class, the
     * class's average rate and his blocks 看课, 做题, 出勤, 课堂活动 and 任务 (below); pkey = md5(uid + cwareID + cwID + platformSource + version + time + PERSONAL_KEY3 + token).
     */
    static synchronized Reply coinCourseInfo(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null || !StubServer.signed(c, u.uid + c.p("cwareID") + c.p("cwID") + c.p("platformSource")
                + c.p("version") + c.p("time") + StubServer.setting("PERSONAL_KEY3") + c.p("token"))) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "校验失败"));
        }
        Course course = null;
        for (Course k : coursesOf(u.uid)) if (k.cwId.equals(c.p("cwID")) && k.cwareId.equals(c.p("cwareID"))) course = k;
        if (course == null) return Reply.json(new JSONObject().put("code", "0").put("msg", "没有这门课"));
        Map<String, Integer> earned = coins.getOrDefault(course.courseId, new LinkedHashMap<>());
        int mine = earned.getOrDefault(u.uid, 0), offered = coinsOffered.getOrDefault(course.courseId, 0);
        int ahead = 0, count = 0, sum = 0;
        for (StubData.User o : StubData.usersByName.values()) {
            if (o.teacher || !o.classId.equals(u.classId)) continue;
            int theirs = earned.getOrDefault(o.uid, 0);
            count++;
            sum += theirs;
            if (theirs > mine) ahead++;
        }
        JSONObject part = new JSONObject().put("listenCoins", "0").put("doQuesCoins", "0").put("attendCoins", "0")
                .put("activityCoins", "0").put("taskCoins", "0").put("taskCnt", "0").put("attendNumber", "0");
        // 看课: the minutes he studied of the course's videos and their share of its video time (CourseRoutes)
        boolean videosHeld = CourseRoutes.CWARE_ID.equals(course.cwareId);
        int seconds = 0;
        for (CourseRoutes.Video v : CourseRoutes.videos) {
            if (videosHeld) seconds += CourseRoutes.studiedSeconds(u.uid, course.cwareId, v.id);
        }
        JSONObject viewed = new JSONObject(part.toString()).put("progressTime", String.valueOf(seconds / 60))
                .put("courseRate", String.valueOf(videosHeld ? CourseRoutes.studiedPercent(u.uid) : 0));
        // 做题: the questions of the course's papers he handed in, and the share of their marks he got (ExamRoutes)
        int done = 0;
        double got = 0, full = 0;
        for (ExamRoutes.Paper p : ExamRoutes.papers.values()) {
            Double score = ExamRoutes.scores.get(u.uid + "/" + p.id);
            if (score == null || !p.cwId.equals(course.cwId)) continue;
            done += p.questions.size();
            got += score;
            full += p.total();
        }
        JSONObject answered = new JSONObject(part.toString()).put("doneAllCnt", String.valueOf(done))
                .put("examRightRate", String.valueOf(full == 0 ? 0 : (int) (got * 100 / full)));
        // 出勤: his sign-ins to his class's lessons of the course's subject (SignRoutes names it: 数学 of 高一数学)
        int lessons = 0, signedIn = 0;
        for (SignRoutes.Lesson l : SignRoutes.lessons.values()) {
            if (!l.classId.equals(u.classId) || !course.name.contains(l.courseName)) continue;
            lessons++;
            if (l.signed.containsKey(u.uid)) signedIn++;
        }
        JSONObject attended = new JSONObject(part.toString()).put("attendNumber", String.valueOf(signedIn))
                .put("attendRate", String.valueOf(lessons == 0 ? 0 : signedIn * 100 / lessons));
        // 课堂活动: of the activities started in those lessons with a prepared lesson (InClassRoutes), those he took
        // part in, and the coins given him in class as a share of the course's offered coins
        int held = 0, tookPart = 0, given = 0;
        boolean inGroup = false;
        for (List<String> g : InClassRoutes.groups.values()) inGroup |= g.contains(u.uid);
        for (SignRoutes.Lesson l : SignRoutes.lessons.values()) {
            if (!l.classId.equals(u.classId) || !course.name.contains(l.courseName) || !InClassRoutes.syllabusClass.containsKey(l.id)) continue;
            given = InClassRoutes.coinsOf(u.uid);
            for (InClassRoutes.Action a : InClassRoutes.actions.values()) {
                if ("0".equals(a.state)) continue;
                held++;
                if ("1".equals(a.type) ? InClassRoutes.voteAnswers.containsKey(u.uid) : "2".equals(a.type) ? InClassRoutes.ideas.containsKey(u.uid)
                        : "3".equals(a.type) ? inGroup : InClassRoutes.quizScores.containsKey(u.uid)) tookPart++;
            }
        }
        JSONObject activities = new JSONObject(part.toString()).put("attendNumber", String.valueOf(tookPart))
                .put("classAttendRate", String.valueOf(held == 0 ? 0 : tookPart * 100 / held))
                .put("activityCoins", String.valueOf(given))
                .put("activityCoinsRate", String.valueOf(offered == 0 ? 0 : given * 100 / offered));
        // 任务: of the course's tasks for his class, those he answered, and the coins given him for them as a share
        // of the course's offered coins
        int set = 0, taskAnswered = 0, taskGiven = 0;
        for (Map<String, String> t : tasks) {
            if (!course.courseId.equals(t.get("courseID")) || !("," + t.get("classIDs")).contains("," + u.classId + ",")) continue;
            set++;
            for (Map<String, String> a : answers) {
                if (!a.get("dailyTaskID").equals(t.get("dailyTaskID")) || !a.get("userID").equals(u.uid)) continue;
                taskAnswered++;
                taskGiven += parse(a.getOrDefault("getCoins", "0"), 0);
            }
        }
        JSONObject taskBlock = new JSONObject(part.toString()).put("taskCnt", String.valueOf(taskAnswered))
                .put("taskAttendRate", String.valueOf(set == 0 ? 0 : taskAnswered * 100 / set))
                .put("taskCoins", String.valueOf(taskGiven))
                .put("taskCoinsRate", String.valueOf(offered == 0 ? 0 : taskGiven * 100 / offered));
        return Reply.json(new JSONObject().put("code", "1").put("myCoins", String.valueOf(mine))
                .put("position", String.valueOf(ahead + 1)).put("userCnt", String.valueOf(count))
                .put("totalCoinsRate", String.valueOf(offered == 0 ? 0 : mine * 100 / offered))
                .put("allStudentGetRate", String.valueOf(offered == 0 || count == 0 ? 0 : sum * 100 / offered / count))
                .put("passSomeOne", String.valueOf(ahead)).put("viewCourseMap", viewed).put("doexercisesMap", answered)
                .put("attendMap", attended).put("classActivityMap", activities).put("attendtaskMap", taskBlock));
    }

    /** PREPARE_COURSE_CLASS_INFO: a class's lessons of a course and whether each is prepared (isPrepare, stepsNum). */
    static Reply prepareLessons(Call c) throws Exception {
        String[][] held = lessonsOf(c.p("courseID"));
        int start = Math.max(0, parse(c.p("startIndex"), 0));
        int end = Math.min(held.length, parse(c.p("endIndex"), held.length));
        JSONArray list = new JSONArray();
        for (int i = start; i < end; i++) {
            String[] l = held[i];
            // the lesson with a prepared lesson of the stand-in (InClassRoutes): what it holds are the steps
            boolean prepared = !preparedId(c.p("courseID"), c.p("classID"), l[0]).isEmpty();
            String title = l[1]; // a prepared lesson's own, as updPrepareTitle renames it
            for (String[] t : timetable) if (prepared && t[8].equals(preparedId(c.p("courseID"), c.p("classID"), l[0]))) title = t[4];
            list.put(new JSONObject().put("LessonIndex", l[0]).put("LessonID", c.p("courseID") + c.p("classID") + l[0])
                    .put("LessonNum", l[0]).put("LessonTitle", title).put("date", l[2]).put("week", SignRoutes.week(l[2]))
                    .put("startTime", l[4]).put("roomName", className(c.p("classID")))
                    .put("isPrepare", prepared ? "1" : "0")
                    .put("stepsNum", prepared ? stepsOf(c, preparedId(c.p("courseID"), c.p("classID"), l[0])) : "0")
                    .put("prepareID", preparedId(c.p("courseID"), c.p("classID"), l[0])).put("isOver", "1").put("isNowWeek", "0"));
        }
        return Reply.json(new JSONObject().put("code", 1).put("LessonList", list));
    }

    /** The steps of a prepared lesson as its page lists them: the activities, tasks and homework of its detail (InClassRoutes). */
    static String stepsOf(Call c, String prepareId) throws Exception {
        Map<String, String> asked = new LinkedHashMap<>(c.params);
        asked.put("prepareID", prepareId);
        JSONObject detail = new JSONObject(InClassRoutes.lessonDetail(new Call("GET", "", asked)).body);
        int n = 0;
        for (String list : new String[]{"activityList", "dailyTaskList", "workList"}) {
            if (detail.has(list)) n += detail.getJSONArray(list).length();
        }
        return String.valueOf(n);
    }

    /** getCourseReview: courseID, cwID, cwareID. Bonus points: 2 a saved resource, 3 a task, 2 a paper, 1 a notice, 5 a prepared lesson. */
    static synchronized Reply courseReview(Call c) throws Exception {
        Course course = null;
        for (Course k : courses) {
            if (k.courseId.equals(c.p("courseID"))) course = k;
        }
        if (course == null) return Reply.json(new JSONObject().put("code", "0").put("msg", "课程不存在"));
        int students = 0;
        for (String id : course.classIds) students += studentCount(id);
        int resourceBonus = 0, taskBonus = 0, paperBonus = 0, noticeBonus = 0;
        for (Map<String, String> r : resources) if (course.courseId.equals(r.get("courseID"))) resourceBonus += 2;
        for (Map<String, String> t : tasks) if (course.courseId.equals(t.get("courseID"))) taskBonus += 3;
        for (Paper p : papers) if (course.cwId.equals(p.cwId)) paperBonus += 2;
        for (Map<String, String> n : notices) if (course.cwareId.equals(n.get("cwareID"))) noticeBonus += 1;
        int prepareBonus = 5 * Math.min(2, lessonsOf(course.courseId).length);
        int total = resourceBonus + taskBonus + paperBonus + noticeBonus + prepareBonus;
        // the course's classes by the share of the offered coins their students earned, best first (flag 1, 2)
        List<Object[]> rates = new ArrayList<>();
        Map<String, Integer> earned = coins.getOrDefault(course.courseId, new LinkedHashMap<>());
        int offered = coinsOffered.getOrDefault(course.courseId, 0);
        for (String id : course.classIds) {
            int sum = 0;
            for (Map.Entry<String, Integer> e : earned.entrySet()) {
                StubData.User u = StubData.byUid(e.getKey());
                if (u != null && id.equals(u.classId)) sum += e.getValue();
            }
            int possible = offered * studentCount(id);
            rates.add(new Object[]{id, possible == 0 ? 0 : sum * 100 / possible});
        }
        rates.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
        JSONArray classList = new JSONArray();
        for (int i = 0; i < rates.size() && i < 2; i++) {
            classList.put(new JSONObject().put("flag", String.valueOf(i + 1)).put("classID", rates.get(i)[0])
                    .put("className", className((String) rates.get(i)[0])).put("coinRate", String.valueOf(rates.get(i)[1])));
        }
        return Reply.json(new JSONObject().put("code", "1").put("classTotalNum", String.valueOf(course.classIds.size()))
                .put("totalNum", String.valueOf(students)).put("resourceBonus", String.valueOf(resourceBonus))
                .put("activityBonus", "0").put("attendClassBonus", "0").put("prepareBonus", String.valueOf(prepareBonus))
                .put("taskBonus", String.valueOf(taskBonus)).put("homeworkBonus", "0").put("paperBonus", String.valueOf(paperBonus))
                .put("faqBonus", "0").put("noticeBonus", String.valueOf(noticeBonus)).put("totalBonus", String.valueOf(total))
                .put("rankRate", total >= 30 ? "10%" : "50%").put("classList", classList));
    }

    /** ADD_VOTE_URL: title, detail, courseID and questions {"questions":[{choice, content, options}]}. */
    static synchronized Reply addVote(Call c) throws Exception {
        if (c.p("title").trim().isEmpty()) return Reply.json(new JSONObject().put("code", 0).put("msg", "标题不能为空"));
        JSONArray questions = new JSONObject(c.p("questions").isEmpty() ? "{}" : c.p("questions")).optJSONArray("questions");
        if (questions == null || questions.length() == 0) return Reply.json(new JSONObject().put("code", 0).put("msg", "请添加题目"));
        Map<String, String> v = null;
        for (Map<String, String> old : surveys) {
            if (old.get("quenaireID").equals(c.p("questionnaireID"))) v = old;
        }
        boolean changed = v != null;
        if (v == null) {
            v = new LinkedHashMap<>();
            v.put("quenaireID", String.valueOf(4000 + surveys.size() + 1));
            surveys.add(v);
        }
        for (String key : new String[]{"title", "detail", "courseID", "chapterID", "pointID", "userID", "questions", "anwerTime"}) {
            v.put(key, c.p(key));
        }
        return Reply.json(new JSONObject().put("code", 1).put("msg", changed ? "修改成功" : "添加成功")
                .put("quenaireID", v.get("quenaireID")));
    }

    private static Paper paper(String id) {
        for (Paper p : papers) {
            if (String.valueOf(p.id).equals(id)) return p;
        }
        return null;
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
