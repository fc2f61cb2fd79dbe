package com.obdera.yuanjian.stub;

import com.obdera.yuanjian.stub.StubServer.Call;
import com.obdera.yuanjian.stub.StubServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the teacher's homework requests (HomeworkApis, through HomeworkRepository): the
 * knowledge points of a chapter, or without chapterID every chapter's (getChapterPoint: for
 * TeacherHomeworkApi, TeacherCreateKnowledgeBean's chapterList), building a homework from points and question
 * counts (saveHomeWork: answered in MakeHomeworkResultBean's keys), the homework list of a course
 * by class and state (getHomeWorkListGB: TeacherHomeworkBean's code, totalCnt, workList), publishing
 * (issueHomeWorkGB / updHwTime), saving and deleting (delHomeWork). Each request is signed as
 * BaseRepository signs: pkey = md5(userID + platformSource + version + time + PERSONAL_KEY3 + key),
 * the key being one the stand-in issued (or none yet). Only teachers may build, publish or delete.
 * For TeacherHomeworkAct also: the teacher's courses and classes (classSchedule/getCourseAndClass,
 * as TeacherRoutes answers COURSE_CLASS_INFO), a class's homework by chapter (getHomeWorkList:
 * TeacherHomeworkListBean), the classes a homework can be copied to and the copy itself, and
 * SendAssignmentActivity's 保存 (updHwInfo). For StudentHomeworkAct: the student's homework of a
 * course by chapter (version23/getHomeWorkList: StudentHomeworkListBean).
 */
public final class HomeworkRoutes {

    static final String BASE = "/mobile/qzexam/homework/version23/teacher/";

    /** A knowledge point of a chapter, with how many questions the bank holds for it. */
    static final class Point {
        final String id, name;
        final int questions;

        Point(String id, String name, int questions) {
            this.id = id;
            this.name = name;
            this.questions = questions;
        }
    }

    /** A homework a teacher built, for one class, from point ids and question counts. */
    public static final class Work {
        public int workID, paperID, classID, isIssue, quesNum, showAnswer;
        public String workName, cwID, chapterID, teacherUid, openDate = "", closeDate = "";
        /** The classes it was published to (classIDStr of issueHomeWorkGB). */
        public String classIDs = "";
        public final Map<String, Integer> points = new LinkedHashMap<>();
    }

    /** Knowledge points by chapter id. */
    static final Map<String, List<Point>> pointsByChapter = new LinkedHashMap<>();
    /** Chapter names by chapter id; the chapters are course cw101's. */
    static final Map<String, String> chapterNames = new LinkedHashMap<>();
    public static final List<Work> works = new ArrayList<>();
    /** The red points users cleared (REDPOINTCLICK): userID/type/bizID, type 4 a homework. */
    static final java.util.Set<String> read = new java.util.HashSet<>();
    private static int nextWorkId;

    private HomeworkRoutes() {
    }

    static synchronized void reset() {
        pointsByChapter.clear();
        List<Point> sets = new ArrayList<>();
        sets.add(new Point("501", "集合的概念", 12));
        sets.add(new Point("502", "集合的运算", 8));
        pointsByChapter.put("601", sets);
        List<Point> functions = new ArrayList<>();
        functions.add(new Point("503", "函数的定义", 10));
        pointsByChapter.put("602", functions);
        chapterNames.put("601", "第一章 集合");
        chapterNames.put("602", "第二章 函数");

        works.clear();
        read.clear();
        // the class's homework that the to-do rows name (ShellRoutes) and ExamRoutes gives questions for
        nextWorkId = 7001;
        Work d = work("函数的单调性 课后作业", 2001, "cw101", "602", "30001");
        d.points.put("503", 2);
        d.quesNum = 2;
        d.isIssue = 1;
        d.openDate = "2026-01-05 08:00";
        d.closeDate = StubData.day(17, "18:00:00");
        nextWorkId = 9001;
        Work a = work("集合练习一", 2001, "cw101", "601", "30001");
        a.points.put("501", 3);
        a.quesNum = 3;
        Work b = work("集合练习二", 2001, "cw101", "601", "30001");
        b.points.put("502", 2);
        b.quesNum = 2;
        b.isIssue = 1;
        b.openDate = "2026-01-05 08:00";
        b.closeDate = "2026-01-09 20:00";
        Work c = work("函数练习", 2002, "cw101", "602", "30001");
        c.points.put("503", 4);
        c.quesNum = 4;
        c.isIssue = 1;
        c.openDate = "2026-01-05 08:00";
        c.closeDate = "2099-12-31 20:00";
    }

    private static Work work(String name, int classId, String cwId, String chapterId, String teacher) {
        Work w = new Work();
        w.workID = nextWorkId;
        w.paperID = nextWorkId + 1000;
        nextWorkId++;
        w.workName = name;
        w.classID = classId;
        w.cwID = cwId;
        w.chapterID = chapterId;
        w.teacherUid = teacher;
        works.add(w);
        return w;
    }

    static void register() {
        reset();
        StubServer.route(BASE + "getChapterPoint.shtm", HomeworkRoutes::points);
        StubServer.route(BASE + "saveHomeWork.shtm", HomeworkRoutes::make);
        StubServer.route(BASE + "getHomeWorkListGB.shtm", HomeworkRoutes::list);
        StubServer.route(BASE + "issueHomeWorkGB.shtm", HomeworkRoutes::publish);
        // HomeworkRequester (HttpManager.getWithUrlKey) puts a second slash before the path: "//mobile/..."
        // reaches the server as authority "mobile" and the rest as path
        StubServer.route(BASE.substring("/mobile".length()) + "issueHomeWorkGB.shtm", HomeworkRoutes::publish);
        StubServer.route(BASE + "getHwQuestions.shtm", HomeworkRoutes::questions);
        StubServer.routeKey("EXAM_STATISTIC_WEB", HomeworkRoutes::examStatistic);
        StubServer.route(BASE + "updHwTime.shtm", HomeworkRoutes::publish);
        // HomeworkApis writes this path with a leading blank
        StubServer.route("/ " + BASE + "updHwTime.shtm", HomeworkRoutes::publish);
        StubServer.route(BASE + "saveHwQues.shtm", HomeworkRoutes::save);
        StubServer.route(BASE + "delHomeWork.shtm", HomeworkRoutes::delete);
        StubServer.routeKey("HOMEWORK_STATISTIC_WEB", HomeworkRoutes::statistic);
        StubServer.route("/mobile/classSchedule/getCourseAndClass.shtm", TeacherRoutes::courseClassInfo);
        StubServer.route(BASE + "getHomeWorkList.shtm", HomeworkRoutes::chapters);
        StubServer.route(BASE + "getHwCopyClass.shtm", HomeworkRoutes::copyClasses);
        StubServer.route(BASE + "copyHomeWork.shtm", HomeworkRoutes::copy);
        StubServer.route(BASE + "updHwInfo.shtm", HomeworkRoutes::update);
        StubServer.route("/mobile/qzexam/homework/version23/getHomeWorkList.shtm", HomeworkRoutes::studentChapters);
        StubServer.routeKey("REDPOINTCLICK", HomeworkRoutes::redPointClick);
    }

    /** BaseRepository's signature of this request, with a key the stand-in issued or none. */
    static boolean signed(Call c, String first) {
        String prefix = first + c.p("platformSource") + c.p("version") + c.p("time")
                + StubServer.setting("PERSONAL_KEY3");
        return StubServer.signed(c, prefix) || LoginRoutes.signedWithToken(c, prefix);
    }

    private static Reply fail(String msg) throws Exception {
        return Reply.json(new JSONObject().put("code", 0).put("msg", msg));
    }

    /** The teacher the request names, or null. */
    private static StubData.User teacher(Call c) {
        StubData.User u = StubData.byUid(c.p("userID"));
        return u != null && u.teacher ? u : null;
    }

    static synchronized Reply points(Call c) throws Exception {
        if (!signed(c, c.p("userID"))) return fail("pkey error");
        if (c.p("chapterID").isEmpty()) {
            // TeacherHomeworkApi asks for the whole course (courseID): every chapter with its points
            JSONArray chapters = new JSONArray();
            for (Map.Entry<String, List<Point>> ch : pointsByChapter.entrySet()) {
                JSONArray list = new JSONArray();
                for (Point p : ch.getValue()) {
                    list.put(new JSONObject().put("pointID", p.id).put("pointName", p.name));
                }
                chapters.put(new JSONObject().put("chapterID", ch.getKey())
                        .put("chapterName", chapterNames.get(ch.getKey())).put("pointList", list));
            }
            return Reply.json(new JSONObject().put("code", "1").put("msg", "").put("chapterList", chapters));
        }
        List<Point> points = pointsByChapter.get(c.p("chapterID"));
        JSONArray list = new JSONArray();
        if (points != null) {
            for (Point p : points) {
                int used = 0;
                for (Work w : works) {
                    if (w.points.containsKey(p.id) && w.cwID.equals(c.p("cwID"))) used = 1;
                }
                list.put(new JSONObject().put("pointID", p.id).put("pointName", p.name).put("isSel", used)
                        .put("selectedNum", 0));
            }
        }
        return Reply.json(new JSONObject().put("code", 1).put("msg", "").put("pointList", list));
    }

    /** pointNumStr is "pointID_count,...": every point must be the chapter's and have questions enough. */
    static synchronized Reply make(Call c) throws Exception {
        if (!signed(c, c.p("userID"))) return fail("pkey error");
        if (teacher(c) == null) return fail("只有老师可以布置作业");
        if (c.p("workName").trim().isEmpty()) return fail("作业名称不能为空");
        List<Point> chapter = pointsByChapter.get(c.p("chapterID"));
        if (chapter == null) {
            // TeacherHomeworkApi sends chapterID "1": its points may be of any chapter
            chapter = new ArrayList<>();
            for (List<Point> points : pointsByChapter.values()) chapter.addAll(points);
        }
        if (c.p("pointNumStr").isEmpty()) return fail("请选择知识点");
        Map<String, Integer> chosen = new LinkedHashMap<>();
        int total = 0;
        for (String item : c.p("pointNumStr").split(",")) {
            String[] idNum = item.split("_");
            Point point = null;
            for (Point p : chapter) {
                if (p.id.equals(idNum[0])) point = p;
            }
            int n = idNum.length > 1 ? Integer.parseInt(idNum[1]) : 0;
            if (point == null) return fail("知识点不存在：" + idNum[0]);
            if (n < 1 || n > point.questions) return fail(point.name + "的题目数量应为1到" + point.questions);
            chosen.put(point.id, n);
            total += n;
        }
        if (!String.valueOf(chosen.size()).equals(c.p("pointCnt"))) return fail("知识点数量不符");
        Work w = work(c.p("workName").trim(), parseInt(c.p("classID")), c.p("cwID"), c.p("chapterID"),
                c.p("userID"));
        w.points.putAll(chosen);
        w.quesNum = total;
        return Reply.json(new JSONObject().put("code", 1).put("msg", "").put("workID", w.workID)
                .put("paperID", w.paperID).put("classID", w.classID));
    }

    /**
     * The course's homework (cwID), of one class (classID, empty for all) and one state (flag: empty
     * for all, 0 not published, 1 published not begun, 2 running, 3 ended), newest first, rows
     * startIndex..endIndex (1-based).
     */
    static synchronized Reply list(Call c) throws Exception {
        if (!signed(c, c.p("userID"))) return fail("pkey error");
        if (teacher(c) == null) return fail("只有老师可以查看布置的作业");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        List<Work> found = new ArrayList<>();
        for (int i = works.size() - 1; i >= 0; i--) {
            Work w = works.get(i);
            if (!c.p("cwID").isEmpty() && !w.cwID.equals(c.p("cwID"))) continue;
            if (!c.p("classID").isEmpty() && !String.valueOf(w.classID).equals(c.p("classID"))) continue;
            if (!c.p("flag").isEmpty() && !String.valueOf(state(w, now)).equals(c.p("flag"))) continue;
            found.add(w);
        }
        int from = Math.max(1, parseInt(c.p("startIndex")));
        int to = c.p("endIndex").isEmpty() ? found.size() : Math.min(found.size(), parseInt(c.p("endIndex")));
        JSONArray list = new JSONArray();
        for (int i = from - 1; i < to; i++) {
            Work w = found.get(i);
            list.put(new JSONObject().put("workID", w.workID).put("paperID", w.paperID).put("workName", w.workName)
                    .put("classID", w.classID).put("className", className(w.classID)).put("cwID", w.cwID)
                    .put("chapterID", w.chapterID).put("isIssue", w.isIssue).put("flag", state(w, now))
                    .put("quesNum", w.quesNum).put("pointCnt", String.valueOf(w.points.size()))
                    .put("openDate", seconds(w.openDate)).put("closeDate", seconds(w.closeDate)).put("submitNum", handedIn(w))
                    .put("totalNum", studentsOf(w.classID)).put("rightRate", "0").put("showAnswer", 0)
                    .put("classList", new JSONArray().put(new JSONObject().put("classID", w.classID)
                            .put("className", className(w.classID)))));
        }
        return Reply.json(new JSONObject().put("code", 1).put("msg", "").put("totalCnt", String.valueOf(found.size()))
                .put("workList", list));
    }

    /**
     * The course's (cwID) chapters with the homework of one class (classID) in each, dates with
     * seconds; noSetPointCnt counts the chapter's points no homework of the class uses yet.
     */
    static synchronized Reply chapters(Call c) throws Exception {
        if (!signed(c, c.p("userID"))) return fail("pkey error");
        if (teacher(c) == null) return fail("只有老师可以查看布置的作业");
        if (!"cw101".equals(c.p("cwID"))) {
            return Reply.json(new JSONObject().put("code", 1).put("msg", "").put("chapterList", new JSONArray()));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        JSONArray chapters = new JSONArray();
        for (Map.Entry<String, String> chapter : chapterNames.entrySet()) {
            JSONArray list = new JSONArray();
            java.util.Set<String> used = new java.util.HashSet<>();
            for (Work w : works) {
                if (!w.cwID.equals(c.p("cwID")) || !w.chapterID.equals(chapter.getKey())
                        || !String.valueOf(w.classID).equals(c.p("classID"))) continue;
                used.addAll(w.points.keySet());
                list.put(new JSONObject().put("workID", w.workID).put("paperID", w.paperID).put("workName", w.workName)
                        .put("classID", w.classID).put("className", className(w.classID)).put("isIssue", w.isIssue)
                        .put("flag", state(w, now)).put("quesNum", w.quesNum).put("pointCnt", w.points.size())
                        .put("openDate", seconds(w.openDate)).put("closeDate", seconds(w.closeDate))
                        .put("submitNum", handedIn(w)).put("totalNum", studentsOf(w.classID)));
            }
            int notSet = 0;
            for (Point p : pointsByChapter.get(chapter.getKey())) {
                if (!used.contains(p.id)) notSet++;
            }
            chapters.put(new JSONObject().put("chapterID", chapter.getKey()).put("chapterName", chapter.getValue())
                    .put("outChapterID", parseInt(chapter.getKey())).put("noSetPointCnt", notSet).put("workList", list));
        }
        return Reply.json(new JSONObject().put("code", 1).put("msg", "").put("chapterList", chapters));
    }

    private static String seconds(String date) {
        return date.length() == 16 ? date + ":00" : date;
    }

    /** The classes of the homework's course that the teacher teaches. */
    private static List<String> courseClasses(Work w, String uid) {
        for (TeacherRoutes.Course course : TeacherRoutes.coursesOf(uid)) {
            if (course.cwId.equals(w.cwID)) return course.classIds;
        }
        return new ArrayList<>();
    }

    static synchronized Reply copyClasses(Call c) throws Exception {
        if (!signed(c, c.p("userID"))) return fail("pkey error");
        Work w = byId(c.p("workID"));
        if (teacher(c) == null || w == null) return fail("作业不存在");
        JSONArray list = new JSONArray();
        for (String id : courseClasses(w, c.p("userID"))) {
            list.put(new JSONObject().put("classID", id).put("className", className(parseInt(id))));
        }
        return Reply.json(new JSONObject().put("code", 1).put("msg", "").put("classList", list));
    }

    /**
     * Copies the homework, not yet published, into each class of classIDStr ("id,id"); a request without
     * classIDStr (the course list's 复制, HomeworkRepository.copyHomework with no classes) copies it in its own class.
     */
    static synchronized Reply copy(Call c) throws Exception {
        if (!signed(c, c.p("userID"))) return fail("pkey error");
        Work w = byId(c.p("workID"));
        if (teacher(c) == null || w == null) return fail("作业不存在");
        String classes = c.params.containsKey("classIDStr") ? c.p("classIDStr") : String.valueOf(w.classID);
        if (classes.replace(",", "").trim().isEmpty()) return fail("请选择班级");
        List<String> allowed = courseClasses(w, c.p("userID"));
        for (String id : classes.split(",")) {
            if (!allowed.contains(id.trim())) return fail("班级不存在：" + id);
        }
        for (String id : classes.split(",")) {
            Work copy = work(w.workName, parseInt(id), w.cwID, w.chapterID, c.p("userID"));
            copy.points.putAll(w.points);
            copy.quesNum = w.quesNum;
        }
        return Reply.json(new JSONObject().put("code", 1).put("msg", "复制成功"));
    }

    /** Publishes a homework with its time window: the begin must come before the end. */
    static synchronized Reply publish(Call c) throws Exception {
        if (!signed(c, c.p("userID") + c.p("workID")) && !signed(c, c.p("userID"))) return fail("pkey error");
        if (teacher(c) == null) return fail("只有老师可以发布作业");
        Work w = byId(c.p("workID"));
        if (w == null) return fail("作业不存在");
        String start = c.p("startTime"), end = c.p("endTime");
        if (start.isEmpty() || end.isEmpty()) return fail("请设置开始和结束时间");
        if (start.compareTo(end) >= 0) return fail("结束时间应晚于开始时间");
        if (!c.p("workName").trim().isEmpty()) w.workName = c.p("workName").trim();
        for (String id : c.p("classIDStr").split(",")) {
            if (!id.isEmpty() && className(parseInt(id)).isEmpty()) return fail("班级不存在：" + id);
        }
        w.openDate = start;
        w.closeDate = end;
        w.isIssue = 1;
        if (!c.p("classIDStr").isEmpty()) w.classIDs = c.p("classIDStr");
        if (!c.p("showAnswer").isEmpty()) w.showAnswer = parseInt(c.p("showAnswer"));
        // the work goes to the first class ticked unless its own is ticked; each other class ticked gets it as copy
        // makes it, issued with the same window and answer setting
        String[] ticked = c.p("classIDStr").split(",");
        if (!ticked[0].isEmpty() && !("," + c.p("classIDStr") + ",").contains("," + w.classID + ",")) w.classID = parseInt(ticked[0]);
        for (String id : ticked) {
            if (id.isEmpty() || parseInt(id) == w.classID) continue;
            Work copy = work(w.workName, parseInt(id), w.cwID, w.chapterID, c.p("userID"));
            copy.points.putAll(w.points);
            copy.quesNum = w.quesNum;
            copy.openDate = start;
            copy.closeDate = end;
            copy.isIssue = 1;
            copy.showAnswer = w.showAnswer;
        }
        return Reply.json(new JSONObject().put("code", 1).put("msg", "发布成功"));
    }

    static synchronized Reply save(Call c) throws Exception {
        if (!signed(c, c.p("userID"))) return fail("pkey error");
        Work w = byId(c.p("workID"));
        if (teacher(c) == null || w == null) return fail("作业不存在");
        return Reply.json(new JSONObject().put("code", 1).put("msg", "保存成功"));
    }

    /** SendAssignmentActivity's 保存: the homework's name, answer showing and classes (classIDStr "id,id,"). */
    static synchronized Reply update(Call c) throws Exception {
        if (!signed(c, c.p("userID"))) return fail("pkey error");
        Work w = byId(c.p("workID"));
        if (teacher(c) == null || w == null || !w.teacherUid.equals(c.p("userID"))) return fail("作业不存在");
        for (String id : c.p("classIDStr").split(",")) {
            if (!id.isEmpty() && className(parseInt(id)).isEmpty()) return fail("班级不存在：" + id);
        }
        if (!c.p("workName").trim().isEmpty()) w.workName = c.p("workName").trim();
        w.showAnswer = parseInt(c.p("showAnswer"));
        w.classIDs = c.p("classIDStr");
        return Reply.json(new JSONObject().put("code", "1").put("msg", "保存成功"));
    }

    /**
     * The student's homework of a course (cwID) by chapter (StudentHomeworkListBean): what was published
     * to the student's class and has begun; flag 1 running, 0 ended.
     */
    static synchronized Reply studentChapters(Call c) throws Exception {
        if (!signed(c, c.p("userID"))) return fail("pkey error");
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null || u.teacher) return fail("用户不存在");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        JSONArray chapters = new JSONArray();
        for (Map.Entry<String, String> chapter : chapterNames.entrySet()) {
            JSONArray list = new JSONArray();
            for (Work w : works) {
                if (!w.cwID.equals(c.p("cwID")) || !w.chapterID.equals(chapter.getKey())
                        || !String.valueOf(w.classID).equals(u.classId) || state(w, now) < 2) continue;
                String rate = ExamRoutes.homeworkRate(u.uid, String.valueOf(w.workID));
                list.put(new JSONObject().put("workID", w.workID).put("paperID", w.paperID).put("workName", w.workName)
                        .put("chapterID", parseInt(w.chapterID)).put("classID", w.classID)
                        .put("className", className(w.classID)).put("cwID", w.cwID).put("quesNum", w.quesNum)
                        .put("pointCnt", w.points.size()).put("closeDate", seconds(w.closeDate))
                        .put("flag", state(w, now) == 2 ? 1 : 0).put("isRecord", rate == null ? 0 : 1).put("rightRate", rate)
                        .put("isRead", read.contains(u.uid + "/4/" + w.workID) ? 1 : 0)
                        .put("showAnswer", String.valueOf(w.showAnswer)));
            }
            if (list.length() > 0) {
                chapters.put(new JSONObject().put("chapterID", parseInt(chapter.getKey()))
                        .put("chapterName", chapter.getValue()).put("outChapterID", parseInt(chapter.getKey()))
                        .put("workList", list));
            }
        }
        return Reply.json(new JSONObject().put("code", 1).put("msg", "").put("chapterList", chapters));
    }

    /** ApiRequestBuilder.getRedPointClickUrl: the user opened the item (bizID) of the type, its red point goes. */
    static synchronized Reply redPointClick(Call c) throws Exception {
        if (!signed(c, c.p("userID"))) return fail("pkey error");
        read.add(c.p("userID") + "/" + c.p("type") + "/" + c.p("bizID"));
        return Reply.json(new JSONObject().put("code", 1).put("msg", ""));
    }

    /** Deletes the teacher's own homework; a published homework that has begun stays. */
    static synchronized Reply delete(Call c) throws Exception {
        if (!signed(c, c.p("userID"))) return fail("pkey error");
        Work w = byId(c.p("workID"));
        if (teacher(c) == null || w == null || !w.teacherUid.equals(c.p("userID"))) return fail("作业不存在");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        if (state(w, now) >= 2) return fail("作业已开始，不能删除");
        works.remove(w);
        return Reply.json(new JSONObject().put("code", 1).put("msg", "删除成功"));
    }

    /**
     * The statistics page HomeworkStatisticActivity opens (SignUrlFactory.buildHomeworkStatisticUrl:
     * pkey = md5(workID + platformSource + version + PERSONAL_KEY3 + key + time)): the homework's
     * class, how many of its students handed it in, and its questions per knowledge point.
     */
    static synchronized Reply statistic(Call c) throws Exception {
        String prefix = c.p("workID") + c.p("platformSource") + c.p("version") + StubServer.setting("PERSONAL_KEY3");
        boolean signed = StubServer.signed(c, prefix + c.p("time"));
        for (String token : LoginRoutes.issuedTokens()) {
            signed |= StubServer.signed(c, prefix + token + c.p("time"));
        }
        Work w = byId(c.p("workID"));
        if (!signed || w == null || !w.teacherUid.equals(c.p("userID"))) {
            return Reply.html("<html><body><p>没有该作业的统计</p></body></html>");
        }
        StringBuilder rows = new StringBuilder();
        for (Map.Entry<String, Integer> e : w.points.entrySet()) {
            String name = e.getKey();
            for (List<Point> chapter : pointsByChapter.values()) {
                for (Point p : chapter) {
                    if (p.id.equals(e.getKey())) name = p.name;
                }
            }
            rows.append("<tr><td>").append(name).append("</td><td>").append(e.getValue()).append("</td></tr>");
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>作业统计</title></head><body><h3>" + w.workName
                + "</h3><p>" + className(w.classID) + " 已提交 " + handedIn(w) + "/" + studentsOf(w.classID) + " 人，共 " + w.quesNum
                + " 题</p><table>" + rows + "</table></body></html>");
    }

    /** The questions of a homework (EditHomeworkAndExamAct through HomeworkEditPresenter), with their options. */
    static synchronized Reply questions(Call c) throws Exception {
        if (!signed(c, c.p("userID"))) return fail("pkey error");
        Work w = byId(c.p("workID"));
        if (teacher(c) == null || w == null || !w.teacherUid.equals(c.p("userID"))) return fail("作业不存在");
        JSONArray show = new JSONArray(), list = new JSONArray();
        int n = 0;
        for (ExamRoutes.Question q : questionsOf(w)) {
            show.put(new JSONObject().put("quesitonID", q.id).put("serialNum", ++n).put("quesTypeID", 1));
            JSONArray options = new JSONArray();
            for (int i = 0; i < q.options.length; i++) {
                options.put(new JSONObject().put("quesOption", q.options[i])
                        .put("quesValue", String.valueOf((char) ('A' + i))).put("questionID", q.id).put("sequence", i + 1));
            }
            list.put(new JSONObject().put("questionID", q.id).put("quesType", 1).put("quesViewType", 1).put("score", q.score)
                    .put("content", q.content).put("rightAnswer", q.rightAnswer).put("optionList", options));
        }
        JSONObject types = new JSONObject().put("quesTypeList", new JSONArray()
                .put(new JSONObject().put("quesTypeID", 1).put("viewTypeName", "单选题").put("showSerialNum", "一")))
                .put("staticWorkInfo", new JSONObject().put("totalTimes", 2 * n).put("totalNum", n).put("singleNum", n));
        return Reply.json(new JSONObject().put("code", 1).put("msg", "").put("quesTypeMap", types)
                .put("paperInfo", new JSONObject().put("workID", w.workID).put("workName", w.workName).put("cwID", w.cwID))
                .put("quesShowList", show).put("questionList", list));
    }

    /**
     * The statistics page ExamStatisticActivity opens (SignUrlFactory.buildExamStatisticUrl, signed as the
     * homework's with paperID first): the paper, how many handed it in with their average, and per question
     * how often it was answered and answered right (ExamRoutes).
     */
    static synchronized Reply examStatistic(Call c) throws Exception {
        String prefix = c.p("paperID") + c.p("platformSource") + c.p("version") + StubServer.setting("PERSONAL_KEY3");
        boolean signed = StubServer.signed(c, prefix + c.p("time"));
        for (String token : LoginRoutes.issuedTokens()) {
            signed |= StubServer.signed(c, prefix + token + c.p("time"));
        }
        ExamRoutes.Paper p = ExamRoutes.papers.get(c.p("paperID"));
        if (!signed || p == null || teacher(c) == null) {
            return Reply.html("<html><body><p>没有该试卷的统计</p></body></html>");
        }
        int handed = 0;
        double sum = 0;
        for (Map.Entry<String, Double> e : ExamRoutes.scores.entrySet()) {
            if (e.getKey().endsWith("/" + p.id)) {
                handed++;
                sum += e.getValue();
            }
        }
        StringBuilder rows = new StringBuilder();
        for (ExamRoutes.Question q : p.questions) {
            int[] t = ExamRoutes.tally.getOrDefault(q.id, new int[2]);
            rows.append("<tr><td>").append(q.content).append("</td><td>").append(t[1]).append('/').append(t[0])
                    .append("</td></tr>");
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>考试统计</title></head><body><h3>" + p.name
                + "</h3><p>已交卷 " + handed + " 人，平均分 " + (handed == 0 ? 0 : Math.round(sum / handed)) + "，满分 "
                + Math.round(p.total()) + "</p><table>" + rows + "</table></body></html>");
    }

    /**
     * A homework's questions, which its students answer too (ExamRoutes): for each of its knowledge points as many
     * single-choice questions as the homework takes of it, numbered in order.
     */
    static List<ExamRoutes.Question> questionsOf(Work w) {
        List<ExamRoutes.Question> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : w.points.entrySet()) {
            String name = e.getKey();
            for (List<Point> chapter : pointsByChapter.values()) {
                for (Point p : chapter) if (p.id.equals(e.getKey())) name = p.name;
            }
            for (int i = 1; i <= e.getValue(); i++) {
                list.add(new ExamRoutes.Question(w.paperID * 100 + list.size() + 1, 1, name + " 练习" + i,
                        new String[]{"甲", "乙", "丙", "丁"}, "A", 2, ""));
            }
        }
        return list;
    }

    static int state(Work w, String now) {
        if (w.isIssue == 0) return 0;
        if (now.compareTo(w.openDate) < 0) return 1;
        return now.compareTo(w.closeDate) < 0 ? 2 : 3;
    }

    public static Work byId(String workId) {
        for (Work w : works) {
            if (String.valueOf(w.workID).equals(workId)) return w;
        }
        return null;
    }

    private static String className(int classId) {
        for (StubData.SchoolClass sc : StubData.classes) {
            if (sc.id.equals(String.valueOf(classId))) return sc.name;
        }
        return "";
    }

    private static int studentsOf(int classId) {
        int n = 0;
        for (StubData.User u : StubData.usersByName.values()) {
            if (!u.teacher && u.classId.equals(String.valueOf(classId))) n++;
        }
        return n;
    }

    /** How many of the homework's class handed it in (ExamRoutes stored a score for them). */
    private static int handedIn(Work w) {
        int n = 0;
        for (StubData.User u : StubData.usersByName.values()) {
            if (!u.teacher && u.classId.equals(String.valueOf(w.classID))
                    && ExamRoutes.score(u.uid, String.valueOf(w.workID)) != null) n++;
        }
        return n;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
