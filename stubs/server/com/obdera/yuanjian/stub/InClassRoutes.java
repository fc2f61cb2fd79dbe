package com.obdera.yuanjian.stub;

import com.obdera.yuanjian.stub.StubServer.Call;
import com.obdera.yuanjian.stub.StubServer.Reply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the backend's in-class requests (area in-class): the activity list of a prepared
 * lesson (getPrepareDetailTea/Stu, read by LessonsDetailListAct), the start/stop of an activity
 * (LESSON_ACTION_START_OVER, whose messageBody the app relays over the class web socket), the
 * survey/vote (detail with its tallies, answers stored per student), the brainstorm (topic, ideas
 * stored per student while it runs, up to five peers' ideas to rank and the points a ranking gives, the ideas
 * the teacher pins and the likes they get), who took part in the vote, the groups of the group task and
 * a student joining one (a named group, or the first with room), the random ask of a student
 * of the lesson's class or one picked from its roster and the coins awarded to them (giveShakeCoin), the teacher's views of a running
 * activity (the brainstorm's ideas, a group's members, answer, comments and score, the vote's tally) and
 * quizzes saved into the activity bank (getNewTest); an ended quiz's hand-ins answer the student's record
 * (getStuExamRecord) and the teacher's result page (resultH5).
 * It answers each prepared lesson a lesson of the teacher's timetable carries (TeacherRoutes: 5001 of syllabus 7001,
 * class 2001, in class now; 5002 of syllabus 7002, class 2002) with its lesson's title and what its
 * preparation added to it (TeacherRoutes.preparedItems): tasks before or after class and resources of the bank,
 * whose coursewares' files it serves. The activities are 5001's: a vote (6001), a brainstorm (6002), a group task
 * (6003), a quiz (6004) and the quizzes saved to its preparation. It also answers a survey of the activity bank
 * for its editor and the school's media server address (getServerIPByClass) that resources open from.
 */
public final class InClassRoutes {

    public static final String PREPARE_ID = "5001";
    public static final String VOTE_ID = "6001";
    public static final String STORM_ID = "6002";
    public static final String GROUP_TASK_ID = "6003";
    public static final String QUIZ_ID = "6004";

    /** One activity of the lesson. state: 0 not started, 1 running, 2 scoring, 3 ended. */
    static final class Action {
        final String id, type, typeName, theme;
        final int limitMinute;
        String state;
        long startTime;

        Action(String id, String type, String typeName, String theme, int limitMinute, String state) {
            this.id = id;
            this.type = type;
            this.typeName = typeName;
            this.theme = theme;
            this.limitMinute = limitMinute;
            this.state = state;
        }
    }

    /** One single-choice question of the vote: id, stem, options as value → text. */
    static final class VoteQuestion {
        final String id, content;
        final Map<String, String> options = new LinkedHashMap<>();

        VoteQuestion(String id, String content) {
            this.id = id;
            this.content = content;
        }
    }

    static final Map<String, Action> actions = new LinkedHashMap<>();
    static final Map<String, String> syllabusClass = new HashMap<>();
    static final List<VoteQuestion> voteQuestions = new ArrayList<>();
    /** uid → (questionID → answer) of the vote. */
    static final Map<String, Map<String, String>> voteAnswers = new LinkedHashMap<>();
    /** uid → the brainstorm idea the student posted last. */
    static final Map<String, String> ideas = new LinkedHashMap<>();
    /** The group task's groups: group number → members' uids (at most GROUP_SIZE each). */
    static final Map<String, List<String>> groups = new LinkedHashMap<>();
    static final int GROUP_SIZE = 2;
    /** uid → points the student's idea got from peers' rankings (first of n places: n points). */
    static final Map<String, Integer> ideaPoints = new HashMap<>();
    /** uids whose brainstorm idea the teacher pinned (set on top). */
    static final List<String> pinned = new ArrayList<>();
    /** uid → the uids of who liked the student's brainstorm idea. */
    static final Map<String, List<String>> likes = new HashMap<>();
    /** uids that have handed in a ranking. */
    static final List<String> rankedBy = new ArrayList<>();
    /** uid → coins awarded in class. */
    static final Map<String, Integer> coins = new HashMap<>();
    static Random random = new Random();
    /** The group task's answers by group number: userAnswer, recorder (uid), recordID and the teacher's score. */
    static final Map<String, Map<String, String>> groupAnswers = new LinkedHashMap<>();
    /** The students' scores of the group task's groups: uid → (group number → score). */
    static final Map<String, Map<String, String>> studentGroupScores = new LinkedHashMap<>();
    /** The comments on each group's answer, by its recordID, each with its replies (commentList). */
    static final Map<String, JSONArray> comments = new LinkedHashMap<>();
    /** Quizzes made in the activity bank (getNewTest): sceneTeachID → name, time, desc, questionIDs, courseID, userID. */
    static final Map<String, Map<String, String>> quizzes = new LinkedHashMap<>();

    private InClassRoutes() {
    }

    static synchronized void reset() {
        actions.clear();
        add(new Action(VOTE_ID, "1", "调查问卷", "课堂节奏调查", 5, "1"));
        add(new Action(STORM_ID, "2", "头脑风暴", "函数的生活实例", 10, "1"));
        add(new Action(GROUP_TASK_ID, "3", "小组任务", "分组求解方程", 15, "1"));
        add(new Action(QUIZ_ID, "4", "随堂测", "一次函数小测", 8, "0"));
        // the running ones began two minutes ago
        for (Action a : actions.values()) if ("1".equals(a.state)) a.startTime = System.currentTimeMillis() - 2 * 60000;
        syllabusClass.clear();
        syllabusClass.put("7001", "2001");
        syllabusClass.put("7002", "2002");
        voteQuestions.clear();
        VoteQuestion q = new VoteQuestion("8001", "这节课的节奏如何？");
        q.options.put("A", "太快");
        q.options.put("B", "合适");
        q.options.put("C", "太慢");
        voteQuestions.add(q);
        voteAnswers.clear();
        // student02 has already answered the vote
        Map<String, String> given = new HashMap<>();
        given.put("8001", "B");
        voteAnswers.put("40002", given);
        ideas.clear();
        // student02 has already posted an idea to the brainstorm
        ideas.put("40002", "手机话费套餐");
        ideaPoints.clear();
        pinned.clear();
        likes.clear();
        rankedBy.clear();
        groups.clear();
        groups.put("1", new ArrayList<>());
        groups.get("1").add("40002");
        groups.put("2", new ArrayList<>());
        coins.clear();
        groupAnswers.clear();
        studentGroupScores.clear();
        comments.clear();
        quizzes.clear();
        quizScores.clear();
        quizAnswers.clear();
        questionStats.clear();
    }

    private static void add(Action a) {
        actions.put(a.id, a);
    }

    static void register() {
        reset();
        StubServer.route("/mobile/gaiban/prepareLesson/getPrepareDetailTea.shtm", InClassRoutes::lessonDetail);
        StubServer.route("/mobile/gaiban/prepareLesson/getPrepareDetailStu.shtm", InClassRoutes::lessonDetail);
        StubServer.routeKey("LESSON_ACTION_START_OVER", InClassRoutes::startOver);
        StubServer.routeKey("GET_SCENE_TEACH_DETAIL", InClassRoutes::quizDetail);
        StubServer.routeKey("LESSON_GET_LESSONTEST_STU_EXAM_RECORD", InClassRoutes::quizRecord);
        StubServer.routeKey("LESSON_GET_LESSONTEST_RESULT_H5", InClassRoutes::quizResult);
        StubServer.routeKey("SAVE_ANSWERS", InClassRoutes::quizHandIn);
        StubServer.routeKey("LESSON_GET_LESSONTEST_GOING_INFO", InClassRoutes::quizGoing);
        StubServer.route("/mobile/classroom/qz/sceneteach/getStudentInfo.shtm", InClassRoutes::quizPartake);
        StubServer.routeKey("GET_CHAPTER_POINT", InClassRoutes::chapterPoints);
        StubServer.routeKey("GET_QUESTION_LIST", InClassRoutes::bankQuestions);
        StubServer.routeKey("RESOURCES_TYPE_URL", InClassRoutes::resourceTypes);
        StubServer.routeKey("LESSON_VOTEASK_GET_DETAIL", InClassRoutes::voteDetail);
        StubServer.routeKey("LESSON_VOTEASK_STUDENT_SUBMIT_USERANSWER", InClassRoutes::voteSubmit);
        StubServer.route("/mobile/questionnaire/getQuenaireStudent.shtm", InClassRoutes::votePartake);
        StubServer.route("/mobile/brainstorm/getStudentInfo.shtm", InClassRoutes::partakers);
        StubServer.route("/mobile/brainstorm/getMarkStudentInfo.shtm", InClassRoutes::partakers);
        StubServer.routeKey("LESSON_GROUPTASK_POST_NEW_COMMENT", InClassRoutes::postComment);
        StubServer.routeKey("LESSON_BRAIN_STORM_DETAIL_INFO", InClassRoutes::brainstormDetail);
        StubServer.routeKey("LESSON_BRAIN_STORM_STUDENT_SUBMIT", InClassRoutes::brainstormSubmit);
        StubServer.routeKey("GETANSWERINFO", InClassRoutes::brainstormIdea);
        StubServer.routeKey("LESSON_BRAIN_STORM_GET_FIVE_RANDOM_ANSWER", InClassRoutes::peersIdeas);
        StubServer.routeKey("LESSON_BRAIN_STORM_SORT_RANDOM_FIVE_ANSWER", InClassRoutes::rankIdeas);
        StubServer.routeKey("LESSON_BRAIN_STORM_STICK_ANSWER", InClassRoutes::pinIdea);
        StubServer.routeKey("LESSON_BRAIN_STORM_SUPPORT_TO_CONTENT", InClassRoutes::likeIdea);
        StubServer.routeKey("LESSON_BRAIN_STORM_GET_SCORE_NUMBER", InClassRoutes::rankCount);
        StubServer.routeKey("LESSON_RANDOM_ASK_SHAKE_ALL_STUDENT", InClassRoutes::roster);
        StubServer.routeKey("LESSON_GROUPTASK_GET_GROUP_INFO", InClassRoutes::groupInfo);
        StubServer.routeKey("LESSON_GROUPTASK_MOVE_STU_TONEW_GROUP", InClassRoutes::joinGroup);
        StubServer.routeKey("LESSON_RANDOM_ASK_SHAKESTUDENT", InClassRoutes::shakeStudent);
        StubServer.route("/mobile/task/giveShakeCoin.shtm", InClassRoutes::giveCoins);
        StubServer.routeKey("GET_NEWTEST_URL", InClassRoutes::newQuiz);
        StubServer.routeKey("GET_USER_SCENE_LIST", InClassRoutes::userScenes);
        StubServer.routeKey("OPERATE_SCENE_TEACH", InClassRoutes::operateScene);
        StubServer.routeKey("COURSE_IN_TEST_DATA_INTERFACE", InClassRoutes::inTestData);
        StubServer.routeKey("TEST_RESULT_CHECK", InClassRoutes::testResult);
        StubServer.routeKey("LESSON_BRAIN_STORM_GET_ANSWER_LIST", InClassRoutes::ideaList);
        StubServer.routeKey("LESSON_GROUPTASK_GET_GROUP_MEMBER", InClassRoutes::groupMembers);
        StubServer.routeKey("LESSON_GROUPTASK_UPDATE_CONTENT", InClassRoutes::groupAnswer);
        StubServer.routeKey("LESSON_GROUPTASK_GET_GROUP_SUBMIT_CONTENT", InClassRoutes::groupAnswerOf);
        StubServer.routeKey("LESSON_GROUPTASK_GET_MEMBER_COMMENT_LIST", InClassRoutes::groupComments);
        StubServer.routeKey("LESSON_GROUPTASK_REPORT_TEA_STU_SCORE", InClassRoutes::groupScore);
        StubServer.routeKey("LESSON_VOTEASK_GOING_INFO", InClassRoutes::voteGoing);
        StubServer.routeKey("GET_SERVERIP", InClassRoutes::serverIp);
        for (String[] r : TeacherRoutes.bank) {
            if ("3".equals(r[3])) StubServer.route(coursewareFile(r[0]), c -> Reply.png(320, 240, 0xE8F0FF));
        }
    }

    /** The coins a student was awarded in class. */
    public static synchronized int coinsOf(String uid) {
        Integer n = coins.get(uid);
        return n == null ? 0 : n;
    }

    /** The answer a student gave to the vote's question, or null. */
    public static synchronized String voteAnswerOf(String uid, String questionId) {
        Map<String, String> a = voteAnswers.get(uid);
        return a == null ? null : a.get(questionId);
    }

    /** The idea a student posted to the brainstorm, or null. */
    public static synchronized String ideaOf(String uid) {
        return ideas.get(uid);
    }

    private static Reply fail(String msg) throws Exception {
        return Reply.json(new JSONObject().put("code", "0").put("msg", msg));
    }

    /** The lesson's title (classTitle, that updPrepareTitle renames), activities, tasks and homework, for the user's school. */
    static Reply lessonDetail(Call c) throws Exception {
        // TeacherRoutes' lock first, as its own routes take the two (coinCourseInfo reads coinsOf)
        synchronized (TeacherRoutes.class) {
            return lessonDetailHeld(c);
        }
    }

    private static synchronized Reply lessonDetailHeld(Call c) throws Exception {
        String prepareID = c.p("prepareID");
        String[] lesson = null; // the timetable's lesson that carries the prepared lesson
        for (String[] l : TeacherRoutes.timetable) if (!l[8].isEmpty() && l[8].equals(prepareID)) lesson = l;
        if (lesson == null || !StubData.school.id.equals(c.p("schoolID"))) {
            return fail("备课不存在");
        }
        StubData.User user = StubData.byUid(c.p("userID"));
        JSONArray tasks = new JSONArray(), resources = new JSONArray();
        synchronized (TeacherRoutes.class) {
            // the user's tasks as his task list reads them (a teacher's own, a student's class's)
            Map<String, String> asked = new HashMap<>();
            asked.put("userID", c.p("userID"));
            JSONArray own = new JSONObject(TeacherRoutes.teacherTaskList(new Call("GET", "", asked)).body).getJSONArray("taskList");
            for (Map<String, String> item : TeacherRoutes.preparedItems) {
                if (!prepareID.equals(item.get("prepareID"))) continue;
                String id = item.get("detailID"), detailType = item.get("detailType");
                Map<String, String> q = quizzes.get(id);
                if ("4".equals(item.get("type")) && q != null && PREPARE_ID.equals(prepareID) && !actions.containsKey(id)) {
                    add(new Action(id, "4", "随堂测", q.get("sceneTeachName"), Integer.parseInt(q.get("sceneTeachTime")), "0"));
                } else if ("3".equals(detailType) || "5".equals(detailType)) {
                    // a task given before class (detailType 3: itemType 1) or after it (5: itemType 3)
                    for (int i = 0; i < own.length(); i++) {
                        JSONObject t = own.getJSONObject(i);
                        if (id.equals(t.getString("dailyTaskID"))) {
                            tasks.put(new JSONObject(t.toString()).put("detailID", id).put("itemType", "3".equals(detailType) ? "1" : "3"));
                        }
                    }
                } else if ("1".equals(detailType)) {
                    JSONObject r = resourceJson(id, prepareID);
                    if (r != null) resources.put(r);
                }
            }
        }
        JSONArray list = new JSONArray();
        for (Action a : actions.values()) {
            if (!PREPARE_ID.equals(prepareID)) break; // the activities are those of the lesson in class now
            list.put(new JSONObject().put("detailID", a.id).put("detailType", "2").put("type", a.type)
                    .put("typeName", a.typeName).put("theme", a.theme).put("curState", a.state)
                    .put("limitMinute", String.valueOf(a.limitMinute)).put("prepareID", PREPARE_ID)
                    .put("joinNum", String.valueOf(a.id.equals(VOTE_ID) ? voteAnswers.size() : "4".equals(a.type) ? scoresOf(a.id).size() : 0))
                    .put("beginTime", a.startTime == 0 ? "" : clock(a.startTime))
                    .put("currentTime", String.valueOf(System.currentTimeMillis()))
                    .put("getCoins", user == null ? "0" : String.valueOf(coinsOf(user.uid))));
        }
        for (int i = 0; i < resources.length(); i++) list.put(resources.get(i));
        return Reply.json(new JSONObject().put("code", "1").put("siteCourseID", lesson[1])
                .put("classTitle", lesson[4]).put("activityList", list)
                .put("dailyTaskList", tasks).put("workList", new JSONArray()));
    }

    /** Where the file of a courseware of the resource bank is served: one page of it, as an image. */
    static String coursewareFile(String resourceId) {
        return "/upload/resource/" + resourceId + ".png";
    }

    /**
     * A resource of the bank added to the lesson, as its activity list reads a resource (detailType 1): a courseware
     * with its file (filePath, suffix) that the app opens, a saved link with its address (linkPath); null if none.
     */
    private static JSONObject resourceJson(String id, String prepareID) throws Exception {
        JSONObject r = new JSONObject().put("detailID", id).put("detailType", "1").put("prepareID", prepareID).put("curState", "0");
        for (String[] b : TeacherRoutes.bank) {
            if (!b[0].equals(id)) continue;
            r.put("type", b[3]).put("rsc_type_id", b[3]).put("typeName", b[4]).put("theme", b[2]);
            return "3".equals(b[3]) ? r.put("filePath", "http://127.0.0.1:" + StubServer.PORT + coursewareFile(id)).put("suffix", "png") : r;
        }
        for (Map<String, String> link : TeacherRoutes.resources) {
            if (link.get("resourceID").equals(id)) {
                return r.put("type", "10").put("rsc_type_id", "10").put("typeName", "网页链接")
                        .put("theme", link.get("resourceName")).put("linkPath", link.get("linkPath"));
            }
        }
        return null;
    }

    /**
     * getServerIPByClass: the school's media server (host:port, which the app puts after "http://"), that it opens a
     * resource of the lesson or the bank from.
     */
    static Reply serverIp(Call c) throws Exception {
        if (!StubServer.signed(c, c.p("platformSource") + c.p("time") + "SIGN_KEY_PLACEHOLDER")) return fail("pkey error");
        if (!StubData.school.id.equals(c.p("schoolID"))) return fail("学校不存在");
        return Reply.json(new JSONObject().put("code", 1).put("serverIp", StubData.school.serverIp + ":" + StubServer.PORT));
    }

    /** A teacher starts (1), scores (2) or ends (0) an activity; the body goes out over the socket. */
    static synchronized Reply startOver(Call c) throws Exception {
        Action a = actions.get(c.p("detailID"));
        StubData.User user = StubData.byUid(c.p("userID"));
        if (a == null) return fail("活动不存在");
        if (user == null || !user.teacher) return fail("只有老师可以操作活动");
        String op = c.p("operateType");
        if ("1".equals(op)) {
            a.state = "1";
            a.startTime = System.currentTimeMillis();
        } else if ("2".equals(op)) {
            a.state = "2";
        } else if ("0".equals(op)) {
            a.state = "3";
        } else {
            return fail("操作类型错误");
        }
        JSONObject start = new JSONObject().put("startTime", String.valueOf(a.startTime))
                .put("currentTime", String.valueOf(System.currentTimeMillis())).put("limitMinute", a.limitMinute);
        JSONObject body = new JSONObject().put("type", "activity_state").put("activityType", a.type)
                .put("detailID", a.id).put("state", op).put("startActivity", start);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "操作成功").put("messageBody", body));
    }

    /** The state an activity of the lesson is in (0 not started, 1 running, 2 scoring, 3 ended). */
    public static synchronized String stateOf(String actionId) {
        Action a = actions.get(actionId);
        return a == null ? null : a.state;
    }

    /** The question bank of course 101 (高一数学): point, question ID, stem, right answer, options as value:text; 5 points each. */
    static final String[][] BANK = {
            {"10112", "9001", "一次函数 y=2x+1 的斜率是？", "B", "A:1", "B:2", "C:3"},
            {"10112", "9002", "y=-x+3 与 y 轴交点的纵坐标是？", "C", "A:-3", "B:1", "C:3"},
            {"10102", "9003", "集合 {1,2} 有几个子集？", "C", "A:2", "B:3", "C:4"}};
    /** The bank's chapters: ID, name and its points as ID:name. */
    static final String[][] CHAPTERS = {{"1010", "第一章 集合", "10101:集合的概念", "10102:集合的运算"},
            {"1011", "第二章 函数", "10111:函数的概念", "10112:一次函数"}};
    /** The questions of the lesson's quiz (QUIZ_ID). */
    static final List<String> QUIZ_QUESTIONS = java.util.Arrays.asList("9001", "9002");
    /** sceneTeachID → uid → the points the student's handed-in quiz scored. */
    static final Map<String, Map<String, Integer>> quizScores = new LinkedHashMap<>();
    /** sceneTeachID → uid → the student's handed-in answers by questionID. */
    static final Map<String, Map<String, Map<String, String>>> quizAnswers = new LinkedHashMap<>();

    /** The questions of a quiz of the lesson: a saved quiz's own, else the fixed quiz's. */
    static List<String> questionsOf(String quizId) {
        Map<String, String> saved = quizzes.get(quizId);
        return saved == null ? QUIZ_QUESTIONS : java.util.Arrays.asList(saved.get("questionIDs").split(","));
    }

    /** uid → the points of each student who handed in the quiz. */
    static Map<String, Integer> scoresOf(String quizId) {
        return quizScores.computeIfAbsent(quizId, k -> new LinkedHashMap<>());
    }
    /** questionID → {times answered, times answered right} in handed-in quizzes. */
    static final Map<String, int[]> questionStats = new HashMap<>();

    /** A question of the bank as the quiz and bank screens read it, with how often it was set and answered (right). */
    private static JSONObject questionJson(String[] q) throws Exception {
        int set = QUIZ_QUESTIONS.contains(q[1]) ? 1 : 0;
        for (Map<String, String> saved : quizzes.values()) {
            if (("," + saved.get("questionIDs") + ",").contains("," + q[1] + ",")) set++;
        }
        int[] stats = questionStats.getOrDefault(q[1], new int[2]);
        JSONArray options = new JSONArray();
        for (int i = 4; i < q.length; i++) {
            String[] o = q[i].split(":", 2);
            options.put(new JSONObject().put("questionID", Integer.parseInt(q[1])).put("quesValue", o[0])
                    .put("quesOption", o[1]).put("sequence", i - 3));
        }
        return new JSONObject().put("questionID", q[1]).put("parentID", "0").put("quesType", 1).put("quesViewType", "1")
                .put("viewTypeName", "单选题").put("content", q[2]).put("rightAnswer", q[3]).put("score", "5")
                .put("splitScore", "0").put("quesAlready", String.valueOf(set)).put("quesCount", String.valueOf(stats[0]))
                .put("quesRight", String.valueOf(stats[1])).put("optionList", options);
    }

    /** The in-class quiz (sceneTeach) with its questions, options and right answers. */
    static synchronized Reply quizDetail(Call c) throws Exception {
        Action a = actions.get(c.p("sceneTeachID"));
        if (a == null || !"4".equals(a.type)) return fail("随堂测不存在");
        JSONArray list = new JSONArray();
        for (String[] q : BANK) {
            if (questionsOf(a.id).contains(q[1])) list.put(questionJson(q));
        }
        return Reply.json(new JSONObject().put("code", "1").put("courseID", "101").put("cwID", "601")
                .put("sceneTeachID", a.id).put("sceneTeachName", a.theme).put("currentTime", System.currentTimeMillis())
                .put("sceneTeachTime", String.valueOf(a.limitMinute))
                .put("scenTeacheDesc", "共" + list.length() + "题，限时" + a.limitMinute + "分钟")
                .put("showAnswer", "1").put("questionsList", list));
    }

    /** getChapterPoint: the bank's chapters with their points and the question types, for course 101. */
    static synchronized Reply chapterPoints(Call c) throws Exception {
        JSONArray chapters = new JSONArray();
        for (String[] ch : "101".equals(c.p("courseID")) ? CHAPTERS : new String[0][]) {
            JSONArray points = new JSONArray();
            for (int i = 2; i < ch.length; i++) {
                String[] p = ch[i].split(":", 2);
                points.put(new JSONObject().put("pointID", p[0]).put("pointName", p[1]));
            }
            chapters.put(new JSONObject().put("chapterID", ch[0]).put("chapterName", ch[1]).put("pointData", points));
        }
        JSONArray types = new JSONArray().put(new JSONObject().put("quesTypeID", "1").put("quesTypeName", "单选题"));
        return Reply.json(new JSONObject().put("code", "1").put("chapterData", chapters).put("quesTypeData", types));
    }

    /** getQuestionList: the bank's questions of course 101 in the chapter, point and type asked, num from startRow (from 1). */
    static synchronized Reply bankQuestions(Call c) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (String[] q : "101".equals(c.p("courseID")) ? BANK : new String[0][]) {
            boolean inChapter = c.p("chapterID").isEmpty();
            for (String[] ch : CHAPTERS) {
                inChapter |= ch[0].equals(c.p("chapterID")) && String.join(",", ch).contains(q[0] + ":");
            }
            if (inChapter && (c.p("pointID").isEmpty() || c.p("pointID").equals(q[0]))
                    && (c.p("quesTypeID").isEmpty() || "1".equals(c.p("quesTypeID")))) {
                found.add(questionJson(q));
            }
        }
        int from = Math.max(1, Integer.parseInt(c.p("startRow").isEmpty() ? "1" : c.p("startRow")));
        int num = Integer.parseInt(c.p("num").isEmpty() ? "20" : c.p("num"));
        return Reply.json(new JSONObject().put("code", "1")
                .put("questionsList", new JSONArray(found.subList(Math.min(from - 1, found.size()), Math.min(from - 1 + num, found.size())))));
    }

    /** getResourceType: the kinds of the school's resources (type 1) or the categories of its activities (type 2). */
    static synchronized Reply resourceTypes(Call c) throws Exception {
        if (!StubData.school.id.equals(c.p("schoolID"))) return fail("学校不存在");
        String[][] kinds = "1".equals(c.p("type")) ? new String[][]{{"5", "视频"}, {"3", "课件"}}
                : new String[][]{{"1", "课前预习"}, {"2", "课堂练习"}, {"3", "课后巩固"}};
        JSONArray list = new JSONArray();
        for (String[] k : kinds) list.put(new JSONObject().put("typeID", k[0]).put("typeName", k[1]));
        return Reply.json(new JSONObject().put("code", "1").put("typeList", list).put("detailTypeList", list)
                .put("courseList", new JSONArray()));
    }

    /** The points a student's handed-in quiz scored, or null. */
    public static synchronized Integer quizScoreOf(String quizId, String uid) {
        return scoresOf(quizId).get(uid);
    }

    private static String clock(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    /** The running quiz's start, limit and how many of the class have handed in (stc_submit's fields too). */
    private static JSONObject quizGoingOf(Action a) throws Exception {
        return new JSONObject().put("code", "1").put("prepareID", PREPARE_ID).put("beginTime", clock(a.startTime))
                .put("currentDate", clock(System.currentTimeMillis())).put("limitMinute", String.valueOf(a.limitMinute))
                .put("joinNum", String.valueOf(scoresOf(a.id).size())).put("totalNum", String.valueOf(classStudents().size()));
    }

    /** getGoingInfo: the teacher's live view of the quiz. */
    static synchronized Reply quizGoing(Call c) throws Exception {
        Action a = actions.get(c.p("sceneTeachID"));
        if (a == null || !"4".equals(a.type)) return fail("随堂测不存在");
        return Reply.json(quizGoingOf(a));
    }

    /**
     * saveAnswers: a student of the lesson's class hands in the running quiz once; each answer must name
     * one of its questions, and a right one scores 5.
     */
    static synchronized Reply quizHandIn(Call c) throws Exception {
        Action a = actions.get(c.p("sceneTeachID"));
        StubData.User user = StubData.byUid(c.p("uid"));
        if (a == null || !"4".equals(a.type)) return fail("随堂测不存在");
        if (!"1".equals(a.state)) return fail("随堂测未在进行中");
        if (user == null || !classStudents().contains(user)) return fail("你不是本班学生");
        if (scoresOf(a.id).containsKey(user.uid)) return fail("已经交过卷了");
        JSONArray given = new JSONObject(c.p("questionInfo")).getJSONArray("answers");
        List<String[]> marked = new ArrayList<>(); // {questionID, right answer, the student's}
        for (int i = 0; i < given.length(); i++) {
            String[] q = null;
            for (String[] k : BANK) {
                if (k[1].equals(given.getJSONObject(i).optString("questionID")) && questionsOf(a.id).contains(k[1])) q = k;
            }
            if (q == null) return fail("答案无效");
            marked.add(new String[]{q[1], q[3], given.getJSONObject(i).optString("userAnswer")});
        }
        int score = 0;
        Map<String, String> answers = new LinkedHashMap<>();
        for (String[] m : marked) {
            answers.put(m[0], m[2]);
            int[] stats = questionStats.computeIfAbsent(m[0], k -> new int[2]);
            stats[0]++;
            if (m[1].equals(m[2])) {
                stats[1]++;
                score += 5;
            }
        }
        scoresOf(a.id).put(user.uid, score);
        quizAnswers.computeIfAbsent(a.id, k -> new LinkedHashMap<>()).put(user.uid, answers);
        JSONObject body = quizGoingOf(a).put("type", "stc_submit");
        body.remove("code");
        return Reply.json(new JSONObject().put("code", "1").put("msg", "提交成功").put("messageBody", body));
    }

    /** Who of the lesson's class handed in the quiz (isJoin 1) and who did not. */
    static synchronized Reply quizPartake(Call c) throws Exception {
        Action a = actions.get(c.p("sceneTeachID"));
        if (a == null || !"4".equals(a.type)) return fail("随堂测不存在");
        JSONArray list = new JSONArray();
        for (StubData.User u : classStudents()) {
            list.put(new JSONObject().put("studentUid", u.uid).put("studentName", u.fullName).put("studentNo", u.username)
                    .put("classID", u.classId).put("className", TeacherRoutes.className(u.classId)).put("studentIcon", "")
                    .put("getCoins", String.valueOf(coinsOf(u.uid))).put("isJoin", scoresOf(a.id).containsKey(u.uid) ? "1" : "0"));
        }
        return Reply.json(new JSONObject().put("code", "1").put("studentList", list));
    }

    /**
     * getStuExamRecord: the student's handed-in quiz, each question with the right answer, the student's and
     * whether it was right, in paramValue as HomeworkQuestionLoader reads it; code 0 when none was handed in.
     */
    static synchronized Reply quizRecord(Call c) throws Exception {
        Action a = actions.get(c.p("sceneTeachID"));
        if (a == null || !"4".equals(a.type)) return fail("随堂测不存在");
        Map<String, String> given = quizAnswers.getOrDefault(a.id, new HashMap<>()).get(c.p("userID"));
        if (given == null) return fail("没有作答记录");
        JSONArray list = new JSONArray();
        for (String[] q : BANK) {
            if (!questionsOf(a.id).contains(q[1])) continue;
            list.put(questionJson(q).put("relOrder", list.length() + 1).put("userAnswer", given.getOrDefault(q[1], ""))
                    .put("ansResult", q[3].equals(given.get(q[1])) ? 1 : 0));
        }
        byte[] sealed = new com.obdera.h.common.crypto.DesCipher().encrypt(
                new JSONObject().put("quesList", list).toString().getBytes("UTF-8"));
        String value = java.util.Base64.getEncoder().encodeToString(sealed)
                .replace("+", ".").replace("/", "-").replace("=", "_");
        return Reply.json(new JSONObject().put("code", "1").put("msg", "").put("paramValue", value));
    }

    /** resultH5: the quiz's results for the teacher as a page: who of the class handed it in, with the points. */
    static synchronized Reply quizResult(Call c) throws Exception {
        Action a = actions.get(c.p("sceneTeachID"));
        if (a == null || !"4".equals(a.type)) return Reply.html("<html><body><p>随堂测不存在</p></body></html>");
        StringBuilder rows = new StringBuilder();
        for (StubData.User u : classStudents()) {
            Integer score = scoresOf(a.id).get(u.uid);
            rows.append("<tr><td>").append(u.fullName).append("</td><td>")
                    .append(score == null ? "未参与" : score + "分").append("</td></tr>");
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>随堂测结果</title></head><body><h3>" + a.theme
                + "</h3><p>共 " + questionsOf(a.id).size() + " 题，参与 " + scoresOf(a.id).size() + "/"
                + classStudents().size() + " 人</p><table>" + rows + "</table></body></html>");
    }

    /** The vote's questions; with isDone=2 each option carries how many chose it. */
    static synchronized Reply voteDetail(Call c) throws Exception {
        Action a = actions.get(c.p("actID"));
        if (a == null || !"1".equals(a.type)) return surveyDetail(c.p("actID"));
        boolean tally = "2".equals(c.p("isDone"));
        JSONArray questions = new JSONArray();
        int seq = 1;
        for (VoteQuestion q : voteQuestions) {
            JSONArray options = new JSONArray();
            int optSeq = 1;
            for (Map.Entry<String, String> o : q.options.entrySet()) {
                int chosen = 0;
                for (Map<String, String> answers : voteAnswers.values()) {
                    String given = answers.get(q.id);
                    if (given != null && given.contains(o.getKey())) chosen++;
                }
                int percent = voteAnswers.isEmpty() ? 0 : chosen * 100 / voteAnswers.size();
                options.put(new JSONObject().put("quesValue", o.getKey()).put("quesOption", o.getValue())
                        .put("sequence", String.valueOf(optSeq++))
                        .put("numberSelect", tally ? String.valueOf(chosen) : "")
                        .put("percentSelect", tally ? String.valueOf(percent) : ""));
            }
            questions.put(new JSONObject().put("questionID", q.id).put("content", q.content)
                    .put("quesTypeID", "1").put("quesTypeName", "单选题").put("sequence", String.valueOf(seq++))
                    .put("options", options));
        }
        return Reply.json(new JSONObject().put("code", "1").put("theme", a.theme)
                .put("instructions", "请选择最符合你感受的一项").put("limitTime", String.valueOf(a.limitMinute))
                .put("submitNumber", String.valueOf(voteAnswers.size())).put("isShow", "1")
                .put("questions", questions));
    }

    /** A survey of the activity bank (TeacherRoutes.surveys) as its editor reads it: what it was saved with. */
    private static Reply surveyDetail(String quenaireId) throws Exception {
        synchronized (TeacherRoutes.class) {
            for (Map<String, String> v : TeacherRoutes.surveys) {
                if (!v.get("quenaireID").equals(quenaireId)) continue;
                JSONArray saved = new JSONObject(v.get("questions")).getJSONArray("questions"), questions = new JSONArray();
                for (int i = 0; i < saved.length(); i++) {
                    JSONObject q = saved.getJSONObject(i);
                    JSONArray given = q.getJSONArray("options"), options = new JSONArray();
                    for (int j = 0; j < given.length(); j++) {
                        options.put(new JSONObject().put("quesValue", String.valueOf((char) ('A' + j)))
                                .put("quesOption", given.getString(j)).put("sequence", String.valueOf(j + 1)));
                    }
                    questions.put(new JSONObject().put("questionID", quenaireId + "-" + (i + 1)).put("content", q.getString("content"))
                            .put("quesTypeID", String.valueOf(q.optInt("choice", 1))).put("sequence", String.valueOf(i + 1))
                            .put("options", options));
                }
                return Reply.json(new JSONObject().put("code", "1").put("theme", v.get("title")).put("instructions", v.get("detail"))
                        .put("limitTime", v.get("anwerTime")).put("courseID", v.get("courseID")).put("chapterID", v.get("chapterID"))
                        .put("pointID", v.get("pointID")).put("submitNumber", "0").put("questions", questions));
            }
        }
        return fail("问卷不存在");
    }

    /** A student's answers to a running vote: each must name a question and one of its options. */
    static synchronized Reply voteSubmit(Call c) throws Exception {
        Action a = actions.get(c.p("actID"));
        StubData.User user = StubData.byUid(c.p("userID"));
        if (a == null || !"1".equals(a.type)) return fail("问卷不存在");
        if (user == null || user.teacher) return fail("只有学生可以作答");
        if (!"1".equals(a.state)) return fail("问卷未在进行中");
        JSONArray given = new JSONArray(c.p("quesAnswer").isEmpty() ? "[]" : c.p("quesAnswer"));
        Map<String, String> answers = new HashMap<>();
        for (int i = 0; i < given.length(); i++) {
            JSONObject o = given.getJSONObject(i);
            VoteQuestion q = null;
            for (VoteQuestion v : voteQuestions) {
                if (v.id.equals(o.optString("questionID"))) q = v;
            }
            String answer = o.optString("answer");
            if (q == null || !q.options.containsKey(answer)) return fail("答案无效");
            answers.put(q.id, answer);
        }
        if (answers.isEmpty()) return fail("请先进行题目作答");
        voteAnswers.put(user.uid, answers);
        JSONObject body = new JSONObject().put("type", "activity_submit").put("activityType", a.type)
                .put("detailID", a.id).put("userID", user.uid);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "提交成功").put("messageBody", body));
    }

    /** Who of the lesson's class took part in the vote (isJoin 1) and who did not, with their coins. */
    static synchronized Reply votePartake(Call c) throws Exception {
        Action a = actions.get(c.p("actID"));
        if (a == null || !"1".equals(a.type)) return fail("问卷不存在");
        String classId = syllabusClass.get("7001");
        JSONArray list = new JSONArray();
        for (StubData.User u : StubData.usersByName.values()) {
            if (u.teacher || !u.classId.equals(classId)) continue;
            String className = "";
            for (StubData.SchoolClass sc : StubData.classes) {
                if (sc.id.equals(u.classId)) className = sc.name;
            }
            list.put(new JSONObject().put("studentUid", u.uid).put("studentName", u.fullName)
                    .put("className", className).put("studentIcon", "").put("getCoins", String.valueOf(coinsOf(u.uid)))
                    .put("isJoin", voteAnswers.containsKey(u.uid) ? "1" : "0"));
        }
        return Reply.json(new JSONObject().put("code", "1").put("studentList", list));
    }

    /**
     * Who of the lesson's class took part (isJoin 1) and who did not: the brainstorm's idea posters
     * (getStudentInfo, brainstormID), and on the scoring path (getMarkStudentInfo, detailID) who ranked
     * the brainstorm's ideas (type 1) or scored the group task's groups (type 2).
     */
    static synchronized Reply partakers(Call c) throws Exception {
        boolean mark = c.path.endsWith("getMarkStudentInfo.shtm");
        Action a = actions.get(mark ? c.p("detailID") : c.p("brainstormID"));
        boolean groupTask = mark && "2".equals(c.p("type"));
        if (a == null || !(groupTask ? "3" : "2").equals(a.type)) return fail("活动不存在");
        JSONArray list = new JSONArray();
        for (StubData.User u : classStudents()) {
            boolean joined = !mark ? ideas.containsKey(u.uid) : groupTask ? studentGroupScores.containsKey(u.uid) : rankedBy.contains(u.uid);
            list.put(new JSONObject().put("studentUid", u.uid).put("studentNo", u.username).put("studentName", u.fullName)
                    .put("classID", u.classId).put("className", TeacherRoutes.className(u.classId)).put("studentIcon", "")
                    .put("getCoins", String.valueOf(coinsOf(u.uid))).put("isJoin", joined ? "1" : "0"));
        }
        return Reply.json(new JSONObject().put("code", "1").put("studentList", list));
    }

    /** The brainstorm's topic (brainstromInfo, as GsonBrainStormDetail reads it). */
    static synchronized Reply brainstormDetail(Call c) throws Exception {
        Action a = actions.get(c.p("brainstormID"));
        if (a == null || !"2".equals(a.type)) return fail("头脑风暴不存在");
        JSONObject info = new JSONObject().put("theme", a.theme).put("instructions", "每人写出一个例子")
                .put("limitMinute", String.valueOf(a.limitMinute)).put("beginTime", clock(a.startTime))
                .put("imgUrl", "").put("filePath", "").put("fileName", "").put("suffix", "");
        return Reply.json(new JSONObject().put("code", "1").put("brainstromInfo", info));
    }

    /** A student's idea to a running brainstorm; a later one replaces the earlier. */
    static synchronized Reply brainstormSubmit(Call c) throws Exception {
        Action a = actions.get(c.p("brainstormID"));
        StubData.User user = StubData.byUid(c.p("userID"));
        if (a == null || !"2".equals(a.type)) return fail("头脑风暴不存在");
        if (user == null || user.teacher) return fail("只有学生可以作答");
        if (!"1".equals(a.state)) return fail("活动未在进行中");
        if (c.p("userAnswer").trim().isEmpty()) return fail("用户回答不能为空");
        ideas.put(user.uid, c.p("userAnswer"));
        JSONObject body = new JSONObject().put("type", "activity_submit").put("activityType", a.type)
                .put("detailID", a.id).put("userID", user.uid);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "提交成功").put("messageBody", body));
    }

    /** The group of a student in the group task, or null. */
    public static synchronized String groupOf(String uid) {
        for (Map.Entry<String, List<String>> g : groups.entrySet()) {
            if (g.getValue().contains(uid)) return g.getKey();
        }
        return null;
    }

    /** The teacher's score of a group's answer, or null. */
    public static synchronized String groupScoreOf(String groupNo) {
        Map<String, String> g = groupAnswers.get(groupNo);
        return g == null ? null : g.get("score");
    }

    /** The group task's topic and its groups with their size and members (GsonGTGroupInfoList). */
    static synchronized Reply groupInfo(Call c) throws Exception {
        Action a = actions.get(c.p("taskID"));
        if (a == null || !"3".equals(a.type)) return fail("小组任务不存在");
        JSONArray list = new JSONArray();
        for (Map.Entry<String, List<String>> g : groups.entrySet()) {
            Map<String, String> answer = groupAnswers.get(g.getKey());
            list.put(new JSONObject().put("groupNo", g.getKey()).put("groupStudent", String.valueOf(GROUP_SIZE))
                    .put("userNum", String.valueOf(g.getValue().size())).put("isAnswer", answer == null ? "0" : "1")
                    .put("groupScore", answer == null ? "0" : answer.getOrDefault("score", "0")).put("setCoins", "0"));
        }
        // the teacher and the students score (teacherScorePercent 50); a group's score is the teacher's
        return Reply.json(new JSONObject().put("code", "1").put("theme", a.theme).put("teacherScorePercent", 50)
                .put("groupScoreNum", String.valueOf(studentGroupScores.size())).put("groupUserNum", String.valueOf(classStudents().size()))
                .put("instructions", "每组写出求解步骤").put("limitTime", String.valueOf(a.limitMinute))
                .put("beginTime", clock(a.startTime)).put("fileName", "").put("filePath", "")
                .put("suffix", "").put("resultList", list));
    }

    /**
     * A student of the lesson's class joins the group task: into the named group (toGroup) or, with
     * none named, the first group with room. A full group or a student of another class is refused.
     * In the scoring stage a student of a group, naming none, is answered his group.
     */
    static synchronized Reply joinGroup(Call c) throws Exception {
        Action a = actions.get(c.p("taskID"));
        StubData.User user = StubData.byUid(c.p("studentNo"));
        if (a == null || !"3".equals(a.type)) return fail("小组任务不存在");
        boolean own = "2".equals(a.state) && c.p("toGroup").isEmpty() && groupOf(c.p("studentNo")) != null;
        if (!"1".equals(a.state) && !own) return fail("活动未在进行中");
        if (user == null || user.teacher || !user.classId.equals(syllabusClass.get("7001"))) {
            return fail("你不是本班学生，不能加入小组");
        }
        String to = own ? groupOf(user.uid) : c.p("toGroup");
        if (to.isEmpty()) {
            for (Map.Entry<String, List<String>> g : groups.entrySet()) {
                if (to.isEmpty() && (g.getValue().contains(user.uid) || g.getValue().size() < GROUP_SIZE)) {
                    to = g.getKey();
                }
            }
        }
        List<String> members = groups.get(to);
        if (members == null) return fail("请选择小组");
        String from = groupOf(user.uid);
        if (!members.contains(user.uid)) {
            if (members.size() >= GROUP_SIZE) return fail("当前小组已满员, 请选择其他小组加入");
            if (from != null) groups.get(from).remove(user.uid);
            members.add(user.uid);
        }
        JSONObject body = new JSONObject().put("type", "fz_changeGroup").put("taskID", a.id)
                .put("studentNo", user.uid).put("fromGroup", from == null ? "" : from).put("toGroup", to);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "加入成功").put("messageBody", body));
    }

    /** The idea the student posted to the lesson's brainstorm (StuAnswerResp); code 0 when none. */
    static synchronized Reply brainstormIdea(Call c) throws Exception {
        Action a = actions.get(c.p("brainstormID"));
        String idea = ideas.get(c.p("userID"));
        if (a == null || !PREPARE_ID.equals(c.p("prepareID")) || idea == null) return fail("没有作答");
        return Reply.json(new JSONObject().put("code", "1").put("userAnswer", idea));
    }

    /** The points peers' rankings gave a student's idea. */
    public static synchronized int ideaPointsOf(String uid) {
        Integer n = ideaPoints.get(uid);
        return n == null ? 0 : n;
    }

    /** Up to five ideas of other students (itemId: the author's uid) for the student to rank. */
    static synchronized Reply peersIdeas(Call c) throws Exception {
        Action a = actions.get(c.p("brainstormID"));
        if (a == null || !"2".equals(a.type)) return fail("头脑风暴不存在");
        JSONArray list = new JSONArray();
        int seq = 1;
        for (Map.Entry<String, String> idea : ideas.entrySet()) {
            if (idea.getKey().equals(c.p("userID")) || seq > 5) continue;
            list.put(new JSONObject().put("itemId", idea.getKey()).put("content", idea.getValue()).put("sequence", seq++));
        }
        return Reply.json(new JSONObject().put("code", "1").put("answerList", list));
    }

    /**
     * A student's ranking of peers' ideas (itemSequence "id,id,"): the first of n gets n points, the
     * next n-1 ... Once per student, not of the own idea, only while the brainstorm is not over.
     */
    static synchronized Reply rankIdeas(Call c) throws Exception {
        Action a = actions.get(c.p("brainstormID"));
        StubData.User user = StubData.byUid(c.p("userID"));
        if (a == null || !"2".equals(a.type)) return fail("头脑风暴不存在");
        if (user == null || user.teacher) return fail("只有学生可以评分");
        if (!"1".equals(a.state) && !"2".equals(a.state)) return fail("活动未在进行中");
        if (rankedBy.contains(user.uid)) return fail("已提交过评分");
        List<String> order = new ArrayList<>();
        for (String id : c.p("itemSequence").split(",")) {
            if (id.isEmpty()) continue;
            if (!ideas.containsKey(id) || id.equals(user.uid) || order.contains(id)) return fail("排序内容无效");
            order.add(id);
        }
        if (order.isEmpty()) return fail("排序内容无效");
        for (int i = 0; i < order.size(); i++) {
            ideaPoints.put(order.get(i), ideaPointsOf(order.get(i)) + order.size() - i);
        }
        rankedBy.add(user.uid);
        JSONObject body = new JSONObject().put("type", "brainstorm_sort").put("activityType", a.type)
                .put("detailID", a.id).put("userID", user.uid);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "评分成功").put("messageBody", body));
    }

    /** A student of the syllabus's class, picked at random. */
    static synchronized Reply shakeStudent(Call c) throws Exception {
        String classId = syllabusClass.get(c.p("syllabusID"));
        List<StubData.User> students = new ArrayList<>();
        for (StubData.User u : StubData.usersByName.values()) {
            if (!u.teacher && u.classId.equals(classId)) students.add(u);
        }
        if (students.isEmpty()) return fail("该排课没有学生");
        StubData.User s = students.get(random.nextInt(students.size()));
        String className = "";
        for (StubData.SchoolClass sc : StubData.classes) {
            if (sc.id.equals(classId)) className = sc.name;
        }
        return Reply.json(new JSONObject().put("code", "1").put("userID", s.uid).put("username", s.username)
                .put("fullname", s.fullName).put("iconurl", "").put("className", className));
    }

    /** The roster of the syllabus's class (allstudentList), for the teacher to pick a student from. */
    static synchronized Reply roster(Call c) throws Exception {
        String classId = syllabusClass.get(c.p("syllabusID"));
        if (classId == null) return fail("排课不存在");
        JSONArray list = new JSONArray();
        for (StubData.User u : StubData.usersByName.values()) {
            if (u.teacher || !u.classId.equals(classId)) continue;
            list.put(new JSONObject().put("userID", u.uid).put("username", u.username).put("fullname", u.fullName)
                    .put("iconurl", "").put("classID", u.classId).put("className", TeacherRoutes.className(u.classId))
                    .put("getCoins", String.valueOf(coinsOf(u.uid))));
        }
        return Reply.json(new JSONObject().put("code", "1").put("allstudentList", list));
    }

    /** A teacher awards 1 to 5 coins to a student of the syllabus's class. */
    static synchronized Reply giveCoins(Call c) throws Exception {
        StubData.User teacher = StubData.byUid(c.p("userID"));
        StubData.User student = StubData.byUid(c.p("studentID"));
        String classId = syllabusClass.get(c.p("syllabusID"));
        if (teacher == null || !teacher.teacher) return fail("只有老师可以奖励金豆");
        if (student == null || student.teacher || !student.classId.equals(classId)) return fail("请先选择学生");
        int n;
        try {
            n = Integer.parseInt(c.p("coins"));
        } catch (NumberFormatException e) {
            return fail("金豆数量错误");
        }
        if (n < 1 || n > 5) return fail("金豆数量错误");
        coins.put(student.uid, coinsOf(student.uid) + n);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "奖励成功")
                .put("coins", String.valueOf(coinsOf(student.uid))));
    }

    /** The students of the lesson's class (syllabus 7001). */
    static List<StubData.User> classStudents() {
        List<StubData.User> list = new ArrayList<>();
        for (StubData.User u : StubData.usersByName.values()) {
            if (!u.teacher && u.classId.equals(syllabusClass.get("7001"))) list.add(u);
        }
        return list;
    }

    /** The question IDs of a quiz saved into the activity bank, or null. */
    public static synchronized String savedQuizQuestions(String sceneTeachId) {
        Map<String, String> q = quizzes.get(sceneTeachId);
        return q == null ? null : q.get("questionIDs");
    }

    /** getNewTest: a quiz of chosen questions saved (or changed, by sceneTeachID) into the activity bank. */
    static synchronized Reply newQuiz(Call c) throws Exception {
        if (c.p("sceneTeachName").trim().isEmpty() || c.p("questionIDs").replace(",", "").isEmpty()) {
            return fail("请填写名称并选择试题");
        }
        String id = quizzes.containsKey(c.p("sceneTeachID")) ? c.p("sceneTeachID") : String.valueOf(6100 + quizzes.size() + 1);
        Map<String, String> q = new LinkedHashMap<>();
        for (String key : new String[]{"sceneTeachName", "sceneTeachTime", "scenTeacheDesc", "questionIDs", "courseID", "userID"}) {
            q.put(key, c.p(key));
        }
        quizzes.put(id, q);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "保存成功").put("sceneTeachID", id));
    }

    /** How many students the classes (classIDs, "2001,2002") have. */
    private static int studentsIn(String classIds) {
        int n = 0;
        for (String id : classIds.split(",")) n += id.isEmpty() ? 0 : TeacherRoutes.studentCount(id);
        return n;
    }

    /**
     * getUserSceneList: the teacher's quizzes, the lesson's and those he saved into the activity bank, in the state
     * asked (pushStatus "1" not pushed, "2" running, "0" pushed and over; "" all), num of them after startSceneID
     * ("0": from the first), with how many of their classes handed in.
     */
    static synchronized Reply userScenes(Call c) throws Exception {
        StubData.User user = StubData.byUid(c.p("userID"));
        if (user == null || !user.teacher) return fail("只有老师可以查看随堂测");
        List<JSONObject> all = new ArrayList<>();
        for (Action a : actions.values()) {
            if (!"4".equals(a.type) || !TeacherRoutes.TEACHER_UID.equals(user.uid)) continue;
            all.add(new JSONObject().put("sceneTeachID", a.id).put("sceneTeachName", a.theme)
                    .put("pushStatus", "0".equals(a.state) ? "1" : "1".equals(a.state) ? "2" : "0")
                    .put("joinNum", quizGoingOf(a).getString("joinNum")).put("totalNum", String.valueOf(classStudents().size())));
        }
        for (Map.Entry<String, Map<String, String>> e : quizzes.entrySet()) {
            Map<String, String> q = e.getValue();
            if (!user.uid.equals(q.get("userID")) || actions.containsKey(e.getKey())) continue;
            String pushed = q.getOrDefault("pushTime", "");
            boolean over = !pushed.isEmpty() && System.currentTimeMillis()
                    > Long.parseLong(pushed) + 60000L * Integer.parseInt(q.get("sceneTeachTime").isEmpty() ? "0" : q.get("sceneTeachTime"));
            all.add(new JSONObject().put("sceneTeachID", e.getKey()).put("sceneTeachName", q.get("sceneTeachName"))
                    .put("pushStatus", pushed.isEmpty() ? "1" : over ? "0" : "2").put("joinNum", "0")
                    .put("totalNum", String.valueOf(studentsIn(q.getOrDefault("classIDs", "")))));
        }
        JSONArray list = new JSONArray();
        boolean after = "0".equals(c.p("startSceneID"));
        for (JSONObject q : all) {
            if (after && list.length() < Integer.parseInt(c.p("num"))
                    && (c.p("pushStatus").isEmpty() || c.p("pushStatus").equals(q.getString("pushStatus")))) list.put(q);
            after |= q.getString("sceneTeachID").equals(c.p("startSceneID"));
        }
        return Reply.json(new JSONObject().put("code", "1").put("userSceneList", list));
    }

    /**
     * operateSceneTeach: the teacher pushes (type 1) or forwards (2) a quiz of his list to classes (classIDs), which
     * starts it (the lesson's quiz runs for the lesson's class), or deletes (3) one he saved into the activity bank.
     */
    static synchronized Reply operateScene(Call c) throws Exception {
        StubData.User user = StubData.byUid(c.p("userID"));
        Action a = actions.get(c.p("sceneTeachID"));
        Map<String, String> q = quizzes.get(c.p("sceneTeachID"));
        if (a != null && !"4".equals(a.type)) a = null;
        if (user == null || !user.teacher || a == null && (q == null || !user.uid.equals(q.get("userID")))) {
            return fail("随堂测不存在");
        }
        String type = c.p("type");
        if ("3".equals(type)) {
            if (q == null) return fail("课堂中的随堂测不能删除");
            quizzes.remove(c.p("sceneTeachID"));
            return Reply.json(new JSONObject().put("code", "1").put("msg", "删除成功"));
        }
        if (!"1".equals(type) && !"2".equals(type)) return fail("操作类型错误");
        if (c.p("classIDs").replace(",", "").isEmpty()) return fail("请选择班级");
        if (a != null && "0".equals(a.state)) {
            a.state = "1";
            a.startTime = System.currentTimeMillis();
        }
        if (q != null) {
            q.putIfAbsent("pushTime", String.valueOf(System.currentTimeMillis()));
            q.put("classIDs", q.getOrDefault("classIDs", "") + "," + c.p("classIDs"));
        }
        return Reply.json(new JSONObject().put("code", "1").put("msg", "1".equals(type) ? "推送成功" : "转发成功"));
    }

    /** getInTestData: a pushed quiz's limit (sceneTeachTime, minutes), push time and how many of its classes handed in. */
    static synchronized Reply inTestData(Call c) throws Exception {
        Action a = actions.get(c.p("sceneTeachID"));
        Map<String, String> q = quizzes.get(c.p("sceneTeachID"));
        if (a != null && "4".equals(a.type) && a.startTime != 0) {
            return Reply.json(quizGoingOf(a).put("sceneTeachTime", String.valueOf(a.limitMinute)).put("pushTime", clock(a.startTime)));
        }
        if (q == null || !q.containsKey("pushTime")) return fail("随堂测未推送");
        return Reply.json(new JSONObject().put("code", "1").put("currentDate", clock(System.currentTimeMillis()))
                .put("sceneTeachTime", q.get("sceneTeachTime")).put("pushTime", clock(Long.parseLong(q.get("pushTime"))))
                .put("joinNum", "0").put("totalNum", String.valueOf(studentsIn(q.get("classIDs")))));
    }

    /** testResult: the teacher's page of a quiz of the lesson: who of the class handed it in and who not yet. */
    static synchronized Reply testResult(Call c) throws Exception {
        Action a = actions.get(c.p("sceneTeachID"));
        JSONArray students = new JSONObject(quizPartake(c).body).optJSONArray("studentList");
        if (students == null) return Reply.html("<html><body><p>暂无结果</p></body></html>");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < students.length(); i++) {
            JSONObject s = students.getJSONObject(i);
            rows.append("<tr><td>").append(s.getString("studentName")).append("</td><td>")
                    .append("1".equals(s.getString("isJoin")) ? "已提交" : "未提交").append("</td></tr>");
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>查看结果</title></head><body><h3>" + a.theme
                + "</h3><table>" + rows + "</table></body></html>");
    }

    /** The teacher pins (operateType 1) or unpins (0) an idea of the brainstorm (recordID: its author's uid). */
    static synchronized Reply pinIdea(Call c) throws Exception {
        StubData.User teacher = StubData.byUid(c.p("userID"));
        String record = c.p("recordID");
        if (teacher == null || !teacher.teacher) return fail("只有老师可以置顶");
        if (!ideas.containsKey(record)) return fail("帖子不存在");
        pinned.remove(record);
        if ("1".equals(c.p("operateType"))) pinned.add(0, record);
        JSONObject body = new JSONObject().put("type", "tnfb_setTop").put("brainstormID", STORM_ID);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "1".equals(c.p("operateType")) ? "置顶成功" : "已取消置顶")
                .put("messageBody", body));
    }

    /** A user likes (operateType 1) or unlikes (0) an idea of the brainstorm (recordID: its author's uid). */
    static synchronized Reply likeIdea(Call c) throws Exception {
        StubData.User user = StubData.byUid(c.p("userID"));
        String record = c.p("recordID");
        if (user == null) return fail("用户不存在");
        if (!ideas.containsKey(record)) return fail("帖子不存在");
        List<String> liked = likes.computeIfAbsent(record, k -> new ArrayList<>());
        liked.remove(user.uid);
        if ("1".equals(c.p("operateType"))) liked.add(user.uid);
        JSONObject body = new JSONObject().put("type", "tnfb_praised").put("brainstormID", STORM_ID);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "1".equals(c.p("operateType")) ? "点赞成功" : "已取消点赞")
                .put("messageBody", body));
    }

    /** How many of the lesson's class have ranked the brainstorm's ideas. */
    static synchronized Reply rankCount(Call c) throws Exception {
        Action a = actions.get(c.p("brainstormID"));
        if (a == null || !"2".equals(a.type)) return fail("头脑风暴不存在");
        return Reply.json(new JSONObject().put("code", "1").put("scoreStudentNum", String.valueOf(rankedBy.size()))
                .put("classStudentNum", String.valueOf(classStudents().size())));
    }

    /** Whether the teacher pinned the student's idea. */
    public static synchronized boolean pinnedIdea(String uid) {
        return pinned.contains(uid);
    }

    /**
     * The brainstorm's ideas for the teacher: the pinned ones first, each student's idea with the points peers gave
     * it and its likes (countLike), and whether the asking user pinned (checkTop) or liked (checkLike) it.
     */
    static synchronized Reply ideaList(Call c) throws Exception {
        Action a = actions.get(c.p("brainstormID"));
        if (a == null || !"2".equals(a.type)) return fail("头脑风暴不存在");
        JSONArray list = new JSONArray();
        List<String> order = new ArrayList<>(pinned);
        for (String uid : ideas.keySet()) if (!order.contains(uid)) order.add(uid);
        for (String uid : order) {
            StubData.User u = StubData.byUid(uid);
            List<String> liked = likes.containsKey(uid) ? likes.get(uid) : new ArrayList<>();
            list.put(new JSONObject().put("recordID", uid).put("studentID", uid)
                    .put("fullname", u == null ? "" : u.fullName).put("userAnswer", ideas.get(uid))
                    .put("checkTop", pinned.contains(uid) ? "1" : "0").put("checkLike", liked.contains(c.p("userID")) ? "1" : "0")
                    .put("countLike", String.valueOf(ideaPointsOf(uid) + liked.size()))
                    .put("getCoins", String.valueOf(100 + coinsOf(uid))).put("setCoins", "0").put("createTime", ""));
        }
        return Reply.json(new JSONObject().put("code", "1").put("answerList", list)
                .put("classStudentNum", String.valueOf(classStudents().size()))
                .put("subStudentNum", String.valueOf(ideas.size())).put("scoreStudentNum", String.valueOf(rankedBy.size())));
    }

    /** A group's members (memberList) and, for the student's report screen, the group's answer. */
    static synchronized Reply groupMembers(Call c) throws Exception {
        Action a = actions.get(c.p("taskID"));
        List<String> members = groups.get(c.p("groupNo"));
        if (a == null || !"3".equals(a.type) || members == null) return fail("小组不存在");
        JSONArray list = new JSONArray();
        for (String uid : members) {
            StubData.User u = StubData.byUid(uid);
            list.put(new JSONObject().put("userID", uid).put("username", u.fullName).put("classID", u.classId)
                    .put("className", TeacherRoutes.className(u.classId)).put("iconurl", "").put("sex", "")
                    .put("taskID", a.id).put("getCoins", String.valueOf(coinsOf(uid))));
        }
        return Reply.json(groupAnswerReply(c.p("groupNo")).put("memberNum", String.valueOf(members.size())).put("memberList", list));
    }

    /** A member of a group hands in (or changes) the group's answer while the task runs. */
    static synchronized Reply groupAnswer(Call c) throws Exception {
        Action a = actions.get(c.p("taskID"));
        if (a == null || !"3".equals(a.type)) return fail("小组任务不存在");
        if (!"1".equals(a.state)) return fail("活动未在进行中");
        if (!c.p("groupNo").equals(groupOf(c.p("userID")))) return fail("你不在该小组");
        if (c.p("userAnswer").trim().isEmpty()) return fail("用户回答不能为空");
        Map<String, String> g = groupAnswers.computeIfAbsent(c.p("groupNo"), k -> new LinkedHashMap<>());
        g.put("userAnswer", c.p("userAnswer"));
        g.put("recorder", c.p("userID"));
        g.put("recordID", "G" + c.p("groupNo"));
        JSONObject body = new JSONObject().put("type", "activity_submit").put("activityType", a.type)
                .put("detailID", a.id).put("userID", c.p("userID"));
        return Reply.json(new JSONObject().put("code", "1").put("msg", "提交成功").put("messageBody", body));
    }

    /** The group's answer (GsonGTGetGroupAnswerContent); an empty userAnswer while nobody has handed one in. */
    static synchronized Reply groupAnswerOf(Call c) throws Exception {
        if (!groups.containsKey(c.p("groupNo"))) return fail("小组不存在");
        return Reply.json(groupAnswerReply(c.p("groupNo")));
    }

    private static JSONObject groupAnswerReply(String groupNo) throws Exception {
        Map<String, String> g = groupAnswers.getOrDefault(groupNo, new LinkedHashMap<>());
        StubData.User recorder = StubData.byUid(g.getOrDefault("recorder", ""));
        return new JSONObject().put("code", "1").put("userAnswer", g.getOrDefault("userAnswer", ""))
                .put("recordID", g.getOrDefault("recordID", "")).put("recorder", recorder == null ? "" : recorder.fullName)
                .put("userScore", g.getOrDefault("score", ""))
                .put("recordNum", String.valueOf(comments.getOrDefault(g.getOrDefault("recordID", ""), new JSONArray()).length()));
    }

    /** The comments on a group's answer (recordID), with their replies. */
    static synchronized Reply groupComments(Call c) throws Exception {
        if (!groups.containsKey(c.p("groupNo"))) return fail("小组不存在");
        return Reply.json(new JSONObject().put("code", "1").put("resultList", comments.getOrDefault(c.p("recordID"), new JSONArray())));
    }

    /** A teacher or a student of the class comments on a handed-in answer (recordID), or replies to a comment (parentID). */
    static synchronized Reply postComment(Call c) throws Exception {
        StubData.User user = StubData.byUid(c.p("userID"));
        boolean handedIn = false;
        for (Map<String, String> g : groupAnswers.values()) {
            handedIn |= g.get("recordID").equals(c.p("recordID"));
        }
        if (!handedIn) return fail("该小组还没有提交");
        if (user == null || !user.teacher && !user.classId.equals(syllabusClass.get("7001"))) return fail("你不是本班学生");
        if (c.p("content").trim().isEmpty()) return fail("请输入评论内容");
        JSONArray list = comments.computeIfAbsent(c.p("recordID"), k -> new JSONArray());
        JSONObject comment = new JSONObject().put("userName", user.fullName).put("iconurl", "").put("content", c.p("content"));
        if (c.p("parentID").isEmpty()) {
            list.put(comment.put("commentID", c.p("recordID") + "-" + (list.length() + 1)).put("commentList", new JSONArray()));
        } else {
            JSONObject parent = null;
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("commentID").equals(c.p("parentID"))) parent = list.getJSONObject(i);
            }
            if (parent == null) return fail("评论不存在");
            parent.getJSONArray("commentList").put(comment.put("replyUserName", parent.getString("userName")));
        }
        return Reply.json(new JSONObject().put("code", "1").put("msg", "评论成功"));
    }

    /** The teacher, or a student of the class (not his own group), scores a group's handed-in answer (recordID), 0 to 100. */
    static synchronized Reply groupScore(Call c) throws Exception {
        Map<String, String> g = groupAnswers.get(c.p("groupNo"));
        StubData.User user = StubData.byUid(c.p("userID"));
        if (g == null || !g.get("recordID").equals(c.p("recordID"))) return fail("该小组还没有提交");
        if (user == null || !user.teacher && !classStudents().contains(user)) return fail("只有老师和本班学生可以打分");
        if (c.p("groupNo").equals(groupOf(user.uid))) return fail("不能给自己的小组打分");
        int score;
        try {
            score = Integer.parseInt(c.p("score").trim());
        } catch (NumberFormatException e) {
            return fail("分数错误");
        }
        if (score < 0 || score > 100) return fail("分数错误");
        if (user.teacher) g.put("score", String.valueOf(score));
        else studentGroupScores.computeIfAbsent(user.uid, k -> new LinkedHashMap<>()).put(c.p("groupNo"), String.valueOf(score));
        JSONObject body = new JSONObject().put("type", "fz_score").put("prepareID", c.p("prepareID")).put("taskID", c.p("taskID"))
                .put("fromGroup", c.p("groupNo")).put("score", String.valueOf(score)).put("isTeacher", user.teacher ? "1" : "0");
        return Reply.json(new JSONObject().put("code", "1").put("msg", "打分成功").put("messageBody", body));
    }

    /** A running vote's state for the teacher: its start, limit and how many of the class have answered. */
    static synchronized Reply voteGoing(Call c) throws Exception {
        Action a = actions.get(c.p("actID"));
        if (a == null || !"1".equals(a.type)) return fail("问卷不存在");
        return Reply.json(new JSONObject().put("code", "1").put("type", a.type).put("startTime", clock(a.startTime))
                .put("currentTime", clock(System.currentTimeMillis())).put("limitMinute", String.valueOf(a.limitMinute))
                .put("submitNum", String.valueOf(voteAnswers.size())).put("studentTotal", String.valueOf(classStudents().size())));
    }
}
