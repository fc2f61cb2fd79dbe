package com.obdera.yuanjian.stub;

import com.obdera.yuanjian.stub.StubServer.Call;
import com.obdera.yuanjian.stub.StubServer.Reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the backend's requests of exams and the question engine: the mock exam's subjects,
 * papers and courses of a user (EXAM_QZ_PAPER_LIST_INTERFACE, ExamPaperActivity), the questions of a paper
 * (EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE_NEW, in the keys PaperQuestionLoader and PaperCache read),
 * the hand-in of a paper (EXAM_QZ_PAPERSCORESUBMIT_INTERFACE, a JSON array of paper scores, and
 * EXAM_QZ_PAPERSCORESUBMIT_INTERFACE_NEW, the form variant with quesInfos), a homework handed in
 * (saveHomeWorkQuestion.shtm), the server time asked before an exam starts (getToken.shtm), a student's
 * published exams (EXAM_STU_PAPER_LIST, ExamStuActivity, with the read mark a tapped one gets: SAVE_READ_STATUS)
 * and the wrong questions (SAVE_USER_ERRORQUES, whose
 * fields come encoded in one paramValue that the stand-in does not open: it only takes it when present),
 * the questions of a homework with their answers and analysis (EXAM_GET_USER_HOMEWORK_QUES,
 * HomeWorkDetailActivity; the list travels in paramValue, encoded with the app's own DesCipher as
 * UrlParamEncoder.decodeRequestData reads it), the online grading of a student's subjective answers (autonomousPaper getPaperUserRecord.shtm and
 * saveMarkScore.shtm, TeaPanFenActivity: a mark outside 0..the question's score is refused),
 * a teacher's paper built from the course's question bank (getPaperQueType / getPaperChapterPoint / savePaper.shtm,
 * CreatePaperActivity) and published (updPaper / issuePaper.shtm, SendPaperActivity: his list, TeacherRoutes, follows),
 * and the two score pages shown in web views: score management (SCORE_MANGER_INTERFACE, ScoreMangerActivity)
 * and the student's assessment page (STUDENT_STATISTIC, CheckActivity), listing the papers the user
 * handed in here with the score each got.
 * A hand-in is scored here against the right answers the stand-in holds (the answer the app sends as
 * "rightAnswer" is not trusted) and stored per user and paper (or homework).
 */
public final class ExamRoutes {

    /** One question of a held paper: id, type (1 single, 2 multiple, 3 true/false, 4 subjective), text,
     *  options; an option travels as quesOption (its text) and quesValue (its letter, what answers hold). */
    static final class Question {
        final int id, type;
        final String content, rightAnswer, analysis;
        final double score;
        final String[] options;

        Question(int id, int type, String content, String[] options, String rightAnswer, double score,
                 String analysis) {
            this.id = id;
            this.type = type;
            this.content = content;
            this.options = options;
            this.rightAnswer = rightAnswer;
            this.score = score;
            this.analysis = analysis;
        }
    }

    /** A held paper of a course (cwID). */
    static final class Paper {
        final String id, cwId;
        String name;
        final List<Question> questions = new ArrayList<>();

        Paper(String id, String cwId, String name) {
            this.id = id;
            this.cwId = cwId;
            this.name = name;
        }

        double total() {
            double t = 0;
            for (Question q : questions) t += q.score;
            return t;
        }

        Question question(String id) {
            for (Question q : questions) if (String.valueOf(q.id).equals(id)) return q;
            return null;
        }
    }

    static final Map<String, Paper> papers = new LinkedHashMap<>();

    /** A handed-in paper with subjective answers waiting for the teacher's marks. */
    static final class AnswerRecord {
        final int recordId;
        final String paperId, uid;
        /** questionID -> the student's answer */
        final Map<Integer, String> answers = new LinkedHashMap<>();
        /** questionID -> the teacher's mark */
        final Map<Integer, Double> marks = new LinkedHashMap<>();

        AnswerRecord(int recordId, String paperId, String uid) {
            this.recordId = recordId;
            this.paperId = paperId;
            this.uid = uid;
        }
    }

    static final Map<Integer, AnswerRecord> records = new LinkedHashMap<>();

    /** Published papers: paperID -> the classes (comma separated) it went to, and its end time. */
    static final Map<String, String> published = new LinkedHashMap<>();
    static final Map<String, String> deadlines = new LinkedHashMap<>();

    /** Items users marked read (UrlBuilder.buildReadUrl): uid + "/" + type (2 task, 3 exam, 4 homework) + "/" + id */
    static final java.util.Set<String> reads = new java.util.HashSet<>();
    /** handed-in scores: uid + "/" + paperID -> score */
    static final Map<String, Double> scores = new LinkedHashMap<>();
    /** answers handed in per question: questionID -> {answered, right} */
    static final Map<Integer, int[]> tally = new LinkedHashMap<>();
    /** homework handed in: uid + "/" + workID -> its answers ({questionID, userAnswer}) */
    static final Map<String, JSONArray> workAnswers = new LinkedHashMap<>();
    /** papers handed in here: uid + "/" + paperID -> its answers ({questionID, userAnswer}) */
    static final Map<String, JSONArray> paperAnswers = new LinkedHashMap<>();
    /** point tests handed in (CourseRoutes): uid + "/" + testID -> its answers ({questionID, userAnswer}) */
    static final Map<String, JSONArray> pointAnswers = new LinkedHashMap<>();
    /**
     * The hand-ins that RecordActivity's records list (SignRoutes): {uid, type ("1" a point test, "2" a paper, "3" a
     * homework), testID, paperID or workID, spendTime (s), createTime}; one handed in again replaces the user's earlier
     * one.
     */
    static final List<String[]> handIns = new ArrayList<>();

    private ExamRoutes() {
    }

    static synchronized void register() {
        papers.clear();
        scores.clear();
        tally.clear();
        workAnswers.clear();
        paperAnswers.clear();
        pointAnswers.clear();
        handIns.clear();
        Paper p = new Paper("6001", "5001", "数学期中模拟考试");
        p.questions.add(new Question(7001, 1, "下列哪个数是质数？", new String[]{"4", "7", "9", "15"}, "B", 2,
                "7 只能被 1 和它本身整除。"));
        p.questions.add(new Question(7002, 1, "3 × 4 等于多少？", new String[]{"7", "10", "12", "14"}, "C", 3,
                "3 个 4 相加得 12。"));
        papers.put(p.id, p);
        // the class's unit test (a to-do row) and a teacher's paper of cw101 (TeacherRoutes), on the same questions
        for (Paper same : new Paper[]{new Paper("7101", "5001", "第一单元测验"), new Paper("7002", "cw101", "期中考试")}) {
            same.questions.addAll(p.questions);
            papers.put(same.id, same);
        }
        // the teacher's quizzes of cw101 (高一数学) and cw102 (高一物理) that TeacherRoutes lists
        Paper functions = new Paper("7003", "cw101", "函数小测");
        functions.questions.add(new Question(7301, 1, "函数 f(x) = 2x + 1 在 x = 2 时的值是多少？", new String[]{"3", "4", "5", "6"},
                "C", 5, "2 × 2 + 1 = 5。"));
        functions.questions.add(new Question(7302, 1, "下列哪个函数是偶函数？", new String[]{"y = x", "y = x²", "y = x³", "y = 2x"},
                "B", 5, "只有 y = x² 满足 f(-x) = f(x)。"));
        papers.put(functions.id, functions);
        Paper mechanics = new Paper("7004", "cw102", "力学小测");
        mechanics.questions.add(new Question(7401, 1, "力的国际单位是什么？", new String[]{"千克", "牛顿", "焦耳", "瓦特"},
                "B", 5, "力的单位是牛顿（N）。"));
        mechanics.questions.add(new Question(7402, 1, "静止在水平桌面上的书，所受重力与哪个力平衡？", new String[]{"摩擦力", "支持力", "拉力", "浮力"},
                "B", 5, "竖直方向上重力与桌面的支持力平衡。"));
        papers.put(mechanics.id, mechanics);
        Paper essay = new Paper("6002", "5002", "语文阅读理解练习");
        essay.questions.add(new Question(7101, 4, "用自己的话概括《背影》一文的主要内容。", new String[0],
                "文章回忆父亲送别时买橘子的背影，表达父子深情。", 10, "抓住买橘子的背影这一中心事件。"));
        papers.put(essay.id, essay);
        published.clear();
        deadlines.clear();
        published.put("6001", "2001");
        deadlines.put("6001", StubData.day(17, "18:00:00"));
        reads.clear();
        records.clear();
        AnswerRecord r = new AnswerRecord(8801, essay.id, "40001");
        r.answers.put(7101, "作者写父亲在车站为他买橘子，爬上月台的背影让他流泪，写出了父爱。");
        records.put(r.recordId, r);
        handIns.add(new String[] {r.uid, "2", essay.id, "1500", StubData.day(-3, "10:00:00")}); // handed in three days ago

        StubServer.routeKey("EXAM_QZ_PAPER_LIST_INTERFACE", ExamRoutes::paperList);
        StubServer.routeKey("EXAM_QUESTION_COLLECT", ExamRoutes::collect);
        StubServer.routeKey("EXAM_CANCEL_QUESTION_COLLECT", ExamRoutes::cancelCollect);
        StubServer.routeKey("EXAM_STORE_QUESTION_gb", ExamRoutes::storeQuestions);
        StubServer.routeKey("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE_NEW", ExamRoutes::paperQuestions);
        StubServer.routeKey("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE", ExamRoutes::paperAllInfos);
        StubServer.routeKey("EXAM_QZ_PAPERSCORESUBMIT_INTERFACE", ExamRoutes::submitPaperScores);
        StubServer.routeKey("EXAM_QZ_PAPERSCORESUBMIT_INTERFACE_NEW", ExamRoutes::submitPaperForm);
        StubServer.route("/mobile/qzexam/homework/version23/saveHomeWorkQuestion.shtm", ExamRoutes::handInHomework);
        StubServer.route("/mobile/api/getToken.shtm", ExamRoutes::serverTime);
        StubServer.routeKey("EXAM_STU_PAPER_LIST", ExamRoutes::studentPapers);
        StubServer.routeKey("SAVE_READ_STATUS", ExamRoutes::saveRead);
        StubServer.route("/mobile/autonomousPaper/getPaperQuestion.shtm", ExamRoutes::paperQuestions);
        StubServer.route("/mobile/autonomousPaper/getPaperQueType.shtm", ExamRoutes::bankTypes);
        StubServer.route("/mobile/autonomousPaper/getPaperChapterPoint.shtm", ExamRoutes::bankPoints);
        StubServer.route("/mobile/autonomousPaper/savePaper.shtm", ExamRoutes::savePaper);
        StubServer.route("/mobile/autonomousPaper/updPaper.shtm", ExamRoutes::publishPaper);
        StubServer.route("/mobile/autonomousPaper/issuePaper.shtm", ExamRoutes::publishPaper);
        StubServer.routeKey("EXAM_GET_USER_HOMEWORK_QUES", ExamRoutes::homeworkQuestions);
        StubServer.route("/mobile/autonomousPaper/getPaperUserRecord.shtm", ExamRoutes::userRecord);
        StubServer.route("/mobile/autonomousPaper/saveMarkScore.shtm", ExamRoutes::saveMarks);
        StubServer.route("/mobile/autonomousPaper/getPaperStudentInfo.shtm", ExamRoutes::paperStudents);
        StubServer.routeKey("SCORE_MANGER_INTERFACE", c -> scorePage(c, "成绩管理"));
        StubServer.routeKey("STUDENT_STATISTIC", c -> scorePage(c, "学习测评"));
        StubServer.route("/mobile/wap/moniexam/login/loginExam.shtm", ExamRoutes::webExam);
        StubServer.routeKey("SAVE_USER_ERRORQUES", c -> Reply.json(c.p("paramValue").isEmpty()
                ? new JSONObject().put("code", "-1").put("msg", "参数错误") : new JSONObject().put("code", "1")));
    }

    /** The classes a paper was published to, or null. */
    public static synchronized String publishedTo(String paperId) {
        return published.get(paperId);
    }

    /** A paper its teacher withdrew: asked for its questions, the backend answers "试卷不存在". */
    public static synchronized void withdraw(String paperId) {
        papers.remove(paperId);
    }

    /** The score a user got for a paper, or null when none was handed in. */
    public static synchronized Double score(String uid, String paperId) {
        return scores.get(uid + "/" + paperId);
    }

    /** Courses (cwID) with their subject and kind; a student sees those of the papers held here. */
    static final String[][] COURSES = {
            // cwID, eduSubjectID, cwShowName, cwareClassName
            {"5001", "901", "数学", "无纸化考试模拟系统"},
            {"5002", "902", "语文", "同步练习"},
    };

    /** A held question with its paper, or null. */
    private static Object[] heldQuestion(String questionId) {
        for (Paper p : papers.values()) {
            for (Question q : p.questions) {
                if (String.valueOf(q.id).equals(questionId)) return new Object[] {p, q};
            }
        }
        return null;
    }

    /** Signed as ExamApiParams signs a collect: the signed text ends with the code's salt and the user's key. */
    private static boolean collectSigned(Call c, String prefix) {
        return StubServer.signed(c, prefix + "YOUR_PKEY_SALT") || LoginRoutes.signedWithToken(c, prefix + "YOUR_PKEY_SALT");
    }

    /** QuestionCollectManager.addCollect: the user collects a held question into the collection (SignRoutes.collected). */
    static synchronized Reply collect(Call c) throws Exception {
        Object[] held = heldQuestion(c.p("questionID"));
        if (!collectSigned(c, c.p("questionID") + c.p("userID") + c.p("time"))) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "pkey error"));
        }
        if (StubData.byUid(c.p("userID")) == null || held == null) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "试题不存在"));
        }
        String courseId = ((Paper) held[0]).cwId, name = "";
        for (String[] course : COURSES) if (course[0].equals(courseId)) name = course[2];
        SignRoutes.collected.removeIf(r -> r[0].equals(c.p("userID")) && r[4].equals(c.p("questionID")));
        SignRoutes.collected.add(new String[] {c.p("userID"), courseId, c.p("cwID"), name, c.p("questionID")});
        return Reply.json(new JSONObject().put("code", "1").put("msg", "收藏成功"));
    }

    /** QuestionCollectManager.cancelCollect: takes the question out of the user's collection. */
    static synchronized Reply cancelCollect(Call c) throws Exception {
        if (!collectSigned(c, c.p("questionID") + c.p("userID") + c.p("platformSource") + c.p("version") + c.p("time"))) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "pkey error"));
        }
        boolean removed = SignRoutes.collected.removeIf(r -> r[0].equals(c.p("userID")) && r[4].equals(c.p("questionID")));
        return Reply.json(new JSONObject().put("code", removed ? "1" : "0").put("msg", removed ? "" : "没有这道收藏题"));
    }

    /** ExamStoreApi.buildQuestionUrl / buildQuestionListUrl: the user's collected questions of a course (courseID). */
    static synchronized Reply storeQuestions(Call c) throws Exception {
        if (StubData.byUid(c.p("userID")) == null) {
            return Reply.json(new JSONObject().put("code", "101").put("msg", "用户信息失效"));
        }
        JSONArray list = new JSONArray();
        int order = 1;
        for (String[] r : SignRoutes.collected) {
            Object[] held = heldQuestion(r[4]);
            if (!r[0].equals(c.p("userID")) || !r[1].equals(c.p("courseID")) || held == null) continue;
            Question q = (Question) held[1];
            JSONArray options = new JSONArray();
            for (int i = 0; i < q.options.length; i++) {
                options.put(new JSONObject().put("quesOption", q.options[i])
                        .put("quesValue", String.valueOf((char) ('A' + i))).put("questionID", q.id).put("sequence", i + 1));
            }
            list.put(new JSONObject().put("questionID", q.id).put("parentID", 0).put("quesType", q.type)
                    .put("quesViewType", q.type).put("viewTypeName", typeName(q.type)).put("content", q.content)
                    .put("rightAnswer", q.rightAnswer).put("analysis", q.analysis).put("score", q.score)
                    .put("splitScore", 0).put("relOrder", order++).put("locationDesc", ((Paper) held[0]).name)
                    .put("courseID", parseCourse(r[1])).put("optionList", options));
        }
        return Reply.json(new JSONObject().put("code", "1").put("courseID", c.p("courseID"))
                .put("entrySubjectList", new JSONArray()).put("collectQuesList", list));
    }

    private static int parseCourse(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** ExamUrlProvider.getPaperListUrl: userID (students only). */
    static synchronized Reply paperList(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null || u.teacher) {
            return Reply.json(new JSONObject().put("code", "101").put("msg", "用户信息失效"));
        }
        JSONArray subjects = new JSONArray();
        JSONArray courses = new JSONArray();
        for (int i = 0; i < COURSES.length; i++) {
            String[] co = COURSES[i];
            subjects.put(new JSONObject().put("boardID", co[1]).put("courseEduID", co[1]).put("dispOrder", i + 1)
                    .put("eduSubjectID", co[1]).put("eduSubjectName", co[2]).put("orderNo", i + 1));
            courses.put(new JSONObject().put("cwareClassName", co[3]).put("cwID", co[0]).put("eduSubjectID", co[1])
                    .put("cwShowName", co[2]).put("rownum", i + 1));
        }
        JSONArray views = new JSONArray();
        for (Paper p : papers.values()) {
            String subject = "";
            for (String[] co : COURSES) if (co[0].equals(p.cwId)) subject = co[1];
            views.put(new JSONObject().put("paperID", p.id).put("paperViewID", p.id).put("paperViewName", p.name)
                    .put("cwID", p.cwId).put("eduSubjectID", subject).put("siteCourseID", p.cwId).put("outChapterID", 0)
                    .put("contestTimeLimit", 60).put("contestTimes", 1).put("paperUse", "5")
                    .put("submitTimes", scores.containsKey(u.uid + "/" + p.id) ? "1" : "0"));
        }
        return Reply.json(new JSONObject().put("code", "1").put("eduSubjectList", subjects)
                .put("paperViewList", views).put("cwIDList", courses));
    }

    /** PaperQuestionLoader.fetchPaperQuestions: userID, paperID, cwID; and the teacher's paper editor
     *  (ExamRepository.getExamQuestions, getPaperQuestion.shtm, read as ExamQuestionsBean). */
    static synchronized Reply paperQuestions(Call c) throws Exception {
        Paper p = papers.get(c.p("paperID"));
        if (p == null || StubData.byUid(c.p("userID")) == null) {
            return Reply.json(new JSONObject().put("code", "-1").put("msg", "试卷不存在"));
        }
        return Reply.json(paperJson(p));
    }

    /** A held paper in the form PaperQuestionLoader and PaperCache.loadPaper read: paperInfo, quesTypeMap,
     *  quesShowList and questionList. */
    private static JSONObject paperJson(Paper p) throws Exception {
        JSONArray questions = new JSONArray();
        JSONArray show = new JSONArray();
        int serial = 1;
        for (Question q : p.questions) {
            JSONArray options = new JSONArray();
            for (int i = 0; i < q.options.length; i++) {
                options.put(new JSONObject().put("quesOption", q.options[i])
                        .put("quesValue", String.valueOf((char) ('A' + i))).put("questionID", q.id).put("sequence", i + 1));
            }
            questions.put(new JSONObject().put("questionID", q.id).put("parentID", 0).put("quesType", q.type)
                    .put("quesViewType", q.type).put("content", q.content).put("rightAnswer", q.rightAnswer)
                    .put("analysis", q.analysis).put("score", q.score).put("splitScore", 0).put("relOrder", serial)
                    .put("showSerialNum", serial).put("typeTitle", typeName(q.type)).put("limitMinute", 0)
                    .put("pointList", new JSONArray()).put("optionList", options));
            show.put(new JSONObject().put("quesitonID", String.valueOf(q.id)).put("quesTypeID", String.valueOf(q.type))
                    .put("childQuesIDs", "").put("serialNum", serial));
            serial++;
        }
        JSONArray types = new JSONArray();
        Map<Integer, int[]> counts = new LinkedHashMap<>();
        for (Question q : p.questions) {
            int[] n = counts.computeIfAbsent(q.type, k -> new int[1]);
            n[0]++;
        }
        int typeSerial = 1;
        for (Map.Entry<Integer, int[]> e : counts.entrySet()) {
            double typeScore = 0;
            for (Question q : p.questions) if (q.type == e.getKey()) typeScore += q.score;
            types.put(new JSONObject().put("quesTypeID", e.getKey()).put("viewTypeName", typeName(e.getKey()))
                    .put("quesNum", e.getValue()[0]).put("queTypeScore", typeScore)
                    .put("showSerialNum", String.valueOf(typeSerial++)));
        }
        return new JSONObject().put("code", "1").put("entrySubjectList", new JSONArray())
                .put("paperInfo", new JSONObject().put("paperID", p.id).put("paperName", p.name)
                        .put("totalScore", String.valueOf(p.total())).put("timeLimit", 60).put("isNew", "0")
                        .put("showAnswer", "1"))
                .put("quesTypeMap", new JSONObject().put("totalNum", String.valueOf(p.questions.size()))
                        .put("totalTimes", "60").put("quesTypeList", types))
                .put("quesShowList", show).put("questionList", questions);
    }

    /** ExamActivity.requestPaperQuestions (old form, PaperJsonParser.parseFullPaper): userID, paperViewID.
     *  Options, the paper's questions by part (one part per type) and the questions with their answers;
     *  an option's sequence is its index, as the answer pages count them. A video's practice
     *  (QuestionFetcher.fetchVideoPaperQuestions) also hands this answer to PaperCache.loadPaper, so it
     *  carries the paper's form too. */
    static synchronized Reply paperAllInfos(Call c) throws Exception {
        Paper p = papers.get(c.p("paperViewID"));
        if (p == null || StubData.byUid(c.p("userID")) == null) {
            return Reply.json(new JSONObject().put("code", "-1").put("msg", "试卷不存在"));
        }
        JSONArray options = new JSONArray(), paperQuestions = new JSONArray(), infos = new JSONArray();
        int serial = 1;
        for (Question q : p.questions) {
            for (int i = 0; i < q.options.length; i++) {
                options.put(new JSONObject().put("questionID", q.id).put("quesOption", q.options[i])
                        .put("quesValue", String.valueOf((char) ('A' + i))).put("sequence", i));
            }
            paperQuestions.put(new JSONObject().put("questionID", q.id).put("partID", q.type).put("parentID", 0)
                    .put("partName", typeName(q.type)).put("score", q.score).put("sequence", serial++));
            infos.put(new JSONObject().put("questionID", q.id).put("parentID", 0).put("quesTypeID", q.type)
                    .put("quesViewType", q.type).put("content", q.content).put("answer", q.rightAnswer)
                    .put("analysis", q.analysis).put("score", String.valueOf(q.score)).put("splitScore", "0")
                    .put("viewTypeName", typeName(q.type))
                    .put("quesCount", String.valueOf(tally.getOrDefault(q.id, new int[2])[0]))
                    .put("quesRight", String.valueOf(tally.getOrDefault(q.id, new int[2])[1])));
        }
        return Reply.json(paperJson(p)
                .put("questionOptionList", options).put("paperQuestionList", paperQuestions)
                .put("questionInfoList", infos));
    }

    /** ExamSubmitHelper.submitPaperScore: userID, paperScores = [{paperID, CwID, spendTime, question: [...]}]. */
    static synchronized Reply submitPaperScores(Call c) throws Exception {
        String uid = c.p("userID");
        JSONArray reply = new JSONArray();
        if (StubData.byUid(uid) == null || c.p("paperScores").isEmpty()) {
            reply.put(new JSONObject().put("code", "-1").put("msg", "提交数据有误"));
            return new Reply("application/json; charset=utf-8", reply.toString());
        }
        JSONArray paperScores = new JSONArray(c.p("paperScores"));
        for (int i = 0; i < paperScores.length(); i++) {
            JSONObject ps = paperScores.getJSONObject(i);
            Paper p = papers.get(ps.optString("paperID"));
            if (p == null) {
                reply.put(new JSONObject().put("code", "-1").put("msg", "试卷不存在"));
                continue;
            }
            double score = score(uid + "/" + p.id, p, ps.optJSONArray("question"));
            paperAnswers.put(uid + "/" + p.id, ps.optJSONArray("question") == null ? new JSONArray() : ps.optJSONArray("question"));
            handedIn(uid, "2", p.id, ps.optString("spendTime"));
            reply.put(new JSONObject().put("code", "1").put("paperID", p.id).put("score", score)
                    .put("paperViewID", p.id).put("paperScoreID", String.valueOf(scores.size())));
        }
        return new Reply("application/json; charset=utf-8", reply.toString());
    }

    /** ExamSubmitHelper.submitPaperScoreWithMap: userID, paperID, quesInfos (JSON array). */
    static synchronized Reply submitPaperForm(Call c) throws Exception {
        String uid = c.p("userID");
        Paper p = papers.get(c.p("paperID"));
        if (StubData.byUid(uid) == null || p == null) {
            return Reply.json(new JSONObject().put("code", "-1").put("msg", "试卷不存在"));
        }
        JSONArray answers = new JSONArray(c.p("quesInfos").isEmpty() ? "[]" : c.p("quesInfos"));
        double score = score(uid + "/" + p.id, p, answers);
        paperAnswers.put(uid + "/" + p.id, answers);
        handedIn(uid, "2", p.id, c.p("spendTime"));
        return Reply.json(new JSONObject().put("code", "1").put("msg", "交卷成功，得分" + fmt(score)));
    }

    /** A point test (CourseRoutes) the user handed in, with his answers, for his point-test records. */
    static synchronized void handInPointTest(String uid, Paper test, JSONArray answers) {
        pointAnswers.put(uid + "/" + test.id, answers);
        handedIn(uid, "1", test.id, "");
    }

    /** Notes the user's hand-in of a point test ("1"), a paper ("2") or homework ("3") now, for his records. */
    private static void handedIn(String uid, String type, String id, String spendTime) {
        handIns.removeIf(h -> h[0].equals(uid) && h[1].equals(type) && h[2].equals(id));
        handIns.add(new String[] {uid, type, id, spendTime,
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date())});
    }

    /** Scores the answers against the held right answers and stores the score under key (uid/paper or work). */
    private static double score(String key, Paper p, JSONArray answers) {
        double score = 0;
        for (int j = 0; answers != null && j < answers.length(); j++) {
            JSONObject a = answers.optJSONObject(j);
            Question q = a == null ? null : p.question(a.optString("questionID"));
            if (q == null) continue;
            int[] t = tally.computeIfAbsent(q.id, k -> new int[2]);
            t[0]++;
            if (q.rightAnswer.equalsIgnoreCase(a.optString("userAnswer").trim())) {
                score += q.score;
                t[1]++;
            }
        }
        scores.put(key, score);
        return score;
    }

    /** ExamSubmitHelper.submitHomeworkQuestions: userID, workID, quesInfos = {"answers": [...]}; scored against the
     *  homework's paper and stored per user and work. */
    static synchronized Reply handInHomework(Call c) throws Exception {
        String uid = c.p("userID");
        StubData.User u = StubData.byUid(uid);
        Object[] work = workPaper(c.p("workID"));
        if (u == null || work == null || !work[0].equals(u.classId)) {
            return Reply.json(new JSONObject().put("code", "-1").put("msg", "作业不存在"));
        }
        JSONObject infos = new JSONObject(c.p("quesInfos").isEmpty() ? "{}" : c.p("quesInfos"));
        double score = score(uid + "/" + c.p("workID"), (Paper) work[1], infos.optJSONArray("answers"));
        workAnswers.put(uid + "/" + c.p("workID"), infos.optJSONArray("answers") == null ? new JSONArray()
                : infos.optJSONArray("answers"));
        handedIn(uid, "3", c.p("workID"), c.p("spendTime"));
        return Reply.json(new JSONObject().put("code", "1").put("msg", "提交成功，得分" + fmt(score)));
    }

    /** TaskRequest.requestTaskTime: pkey = md5(platformSource + version + time + SSO_PRIVATE_KEY); the server's time. */
    static Reply serverTime(Call c) throws Exception {
        if (!StubServer.signed(c, c.p("platformSource") + c.p("version") + c.p("time")
                + StubServer.setting("SSO_PRIVATE_KEY"))) {
            return Reply.json(new JSONObject().put("code", "-1").put("msg", "校验失败"));
        }
        return Reply.json(new JSONObject().put("code", "1").put("longtime", System.currentTimeMillis()));
    }

    /** ExamStuPresenter.requestExamList: the papers published to the student's class (of course cwID, when given),
     *  rows startIndex..endIndex from 0; pkey = md5(userID + "1" + version + time + PERSONAL_KEY3 + token). */
    static synchronized Reply studentPapers(Call c) throws Exception {
        String uid = c.p("userID");
        String signedPart = uid + "1" + c.p("version") + c.p("time") + StubServer.setting("PERSONAL_KEY3");
        boolean signed = StubServer.signed(c, signedPart);
        for (String token : LoginRoutes.issuedTokens()) signed |= StubServer.signed(c, signedPart + token);
        StubData.User u = StubData.byUid(uid);
        if (!signed || u == null || u.teacher) {
            return Reply.json(new JSONObject().put("code", "-1").put("msg", "用户信息失效"));
        }
        JSONArray list = new JSONArray();
        int doing = 0, done = 0;
        for (Map.Entry<String, String> e : published.entrySet()) {
            Paper p = papers.get(e.getKey());
            if (!java.util.Arrays.asList(e.getValue().split(",")).contains(u.classId)
                    || !c.p("cwID").isEmpty() && !c.p("cwID").equals(p.cwId)) continue;
            Double score = scores.get(uid + "/" + p.id);
            if (score == null) doing++;
            else done++;
            list.put(new JSONObject().put("paperID", Integer.parseInt(p.id)).put("paperName", p.name)
                    .put("cwID", p.cwId).put("siteCourseID", p.cwId).put("quesNum", p.questions.size())
                    .put("timeLimit", 60).put("startTime", StubData.day(-1, "08:00:00"))
                    .put("endTime", deadlines.get(p.id)).put("isClose", 0).put("isRead", reads.contains(uid + "/3/" + p.id) ? 1 : 0)
                    .put("isRecord", score == null ? 0 : 1).put("showAnswer", 0)
                    .put("lastScore", score == null ? "" : fmt(score)));
        }
        int from = Math.max(0, Integer.parseInt(c.p("startIndex").isEmpty() ? "0" : c.p("startIndex")));
        int to = Math.min(list.length(), Integer.parseInt(c.p("endIndex").isEmpty() ? "20" : c.p("endIndex")));
        JSONArray page = new JSONArray();
        for (int i = from; i < to; i++) page.put(list.get(i));
        return Reply.json(new JSONObject().put("code", 1).put("doingCnt", String.valueOf(doing))
                .put("endCnt", String.valueOf(done)).put("paperList", page));
    }

    /** ExamStuActivity.markExamRead (UrlBuilder.buildReadUrl): userID, id, type; pkey = md5(userID + PERSONAL_KEY
     *  + token + time). The mark is stored; the student's exam list answers isRead from it. */
    static synchronized Reply saveRead(Call c) throws Exception {
        String uid = c.p("userID"), key = StubServer.setting("PERSONAL_KEY");
        boolean signed = StubServer.signed(c, uid + key + c.p("time"));
        for (String token : LoginRoutes.issuedTokens()) signed |= StubServer.signed(c, uid + key + token + c.p("time"));
        if (!signed || StubData.byUid(uid) == null || c.p("id").isEmpty()) {
            return Reply.json(new JSONObject().put("code", "-1").put("msg", "参数错误"));
        }
        reads.add(uid + "/" + c.p("type") + "/" + c.p("id"));
        return Reply.json(new JSONObject().put("code", "1"));
    }

    /**
     * CheckApiRepository.createPaper / createPaperTask: userID, paperID, classIDStr ("2001,2002,"), endTime. A published
     * paper's new times (the paper list's 编辑, HomeworkPublishDialog) come with no classIDStr: it keeps its classes.
     */
    static synchronized Reply publishPaper(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null || !u.teacher) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "只有老师可以发布试卷"));
        }
        if (!papers.containsKey(c.p("paperID")) || c.p("endTime").isEmpty()) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "发布信息不完整"));
        }
        List<String> kept = c.params.containsKey("classIDStr") ? null : TeacherRoutes.publishedClasses(c.p("paperID"));
        List<String> classes = kept == null ? new ArrayList<>() : kept;
        for (String id : c.p("classIDStr").split(",")) {
            if (id.isEmpty()) continue;
            boolean known = false;
            for (StubData.SchoolClass sc : StubData.classes) known |= sc.id.equals(id);
            if (!known) return Reply.json(new JSONObject().put("code", "0").put("msg", "班级不存在"));
            classes.add(id);
        }
        if (classes.isEmpty()) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "请选择班级"));
        }
        published.put(c.p("paperID"), String.join(",", classes));
        deadlines.put(c.p("paperID"), c.p("endTime"));
        if (!c.p("paperName").isEmpty()) papers.get(c.p("paperID")).name = c.p("paperName");
        TeacherRoutes.published(c.p("paperID"), c.p("paperName"), classes, c.p("startTime"), c.p("endTime"));
        return Reply.json(new JSONObject().put("code", "1").put("msg", "发布成功"));
    }

    /**
     * The bank a teacher builds papers from: for each knowledge point of the course (HomeworkRoutes holds cw101's, with
     * how many questions each has) its questions, each third a true/false one, the others single-choice; as
     * {pointID, question}, the score 0 until a paper takes it.
     */
    private static List<Object[]> bank(String cwId) {
        List<Object[]> list = new ArrayList<>();
        if (!"cw101".equals(cwId)) return list;
        for (List<HomeworkRoutes.Point> chapter : HomeworkRoutes.pointsByChapter.values()) {
            for (HomeworkRoutes.Point p : chapter) {
                for (int i = 1; i <= p.questions; i++) {
                    int id = 800000 + Integer.parseInt(p.id) * 100 + i;
                    list.add(new Object[] {p.id, i % 3 == 0
                            ? new Question(id, 3, p.name + " 判断" + i, new String[]{"对", "错"}, "A", 0, "")
                            : new Question(id, 1, p.name + " 选择" + i, new String[]{"甲", "乙", "丙", "丁"}, "A", 0, "")});
                }
            }
        }
        return list;
    }

    /** CheckApiRepository.loadCwareInfo (getPaperQueType.shtm): userID (a teacher), cwID; the types its bank holds. */
    static synchronized Reply bankTypes(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null || !u.teacher) return Reply.json(new JSONObject().put("code", "0").put("msg", "只有老师可以创建试卷"));
        java.util.Set<Integer> types = new java.util.TreeSet<>();
        for (Object[] b : bank(c.p("cwID"))) types.add(((Question) b[1]).type);
        JSONArray list = new JSONArray();
        for (int type : types) {
            list.put(new JSONObject().put("quesTypeID", String.valueOf(type)).put("quesTypeName", typeName(type)));
        }
        return Reply.json(new JSONObject().put("code", "1").put("quesTypeList", list));
    }

    /**
     * CheckApiRepository.loadQuesType (getPaperChapterPoint.shtm, KnowledgePointActivity): cwID, quesTypeID; the
     * course's chapters with the points whose bank questions include that type.
     */
    static synchronized Reply bankPoints(Call c) throws Exception {
        List<Object[]> bank = bank(c.p("cwID"));
        JSONArray chapters = new JSONArray();
        for (Map.Entry<String, List<HomeworkRoutes.Point>> chapter : HomeworkRoutes.pointsByChapter.entrySet()) {
            JSONArray points = new JSONArray();
            for (HomeworkRoutes.Point p : chapter.getValue()) {
                boolean held = false;
                for (Object[] b : bank) held |= b[0].equals(p.id) && String.valueOf(((Question) b[1]).type).equals(c.p("quesTypeID"));
                if (held) {
                    points.put(new JSONObject().put("chapterID", chapter.getKey()).put("pointID", p.id)
                            .put("pointName", p.name).put("isSel", "0").put("sequence", String.valueOf(points.length() + 1))
                            .put("questiontype", c.p("quesTypeID")));
                }
            }
            if (points.length() == 0) continue;
            chapters.put(new JSONObject().put("chapterID", chapter.getKey())
                    .put("SmallListName", HomeworkRoutes.chapterNames.get(chapter.getKey())).put("pointList", points));
        }
        return Reply.json(new JSONObject().put("code", "1").put("chapterList", chapters));
    }

    /**
     * CheckApiRepository.submitPaperScore (savePaper.shtm, CreatePaperActivity): userID, cwID, paperName, totalScore,
     * quesTypeNumStr ([{quesTypeID, num}]), pointStr ([{quesTypeID, pointID}], the points a type's questions come
     * from, all when none); the first questions of the bank that fit, the total split evenly over them. The paper
     * joins the teacher's list (TeacherRoutes) unpublished: its paperID.
     */
    static synchronized Reply savePaper(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        boolean teaches = false;
        if (u != null) for (TeacherRoutes.Course course : TeacherRoutes.coursesOf(u.uid)) teaches |= u.teacher && course.cwId.equals(c.p("cwID"));
        if (!teaches) return Reply.json(new JSONObject().put("code", "0").put("msg", "只有课程的老师可以创建试卷"));
        double total;
        try {
            total = Double.parseDouble(c.p("totalScore"));
        } catch (NumberFormatException e) {
            total = 0;
        }
        if (c.p("paperName").trim().isEmpty() || total <= 0) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "请输入试卷名称和总分"));
        }
        JSONArray nums = new JSONArray(c.p("quesTypeNumStr").isEmpty() ? "[]" : c.p("quesTypeNumStr"));
        JSONArray points = new JSONArray(c.p("pointStr").isEmpty() ? "[]" : c.p("pointStr"));
        List<Object[]> bank = bank(c.p("cwID"));
        List<Question> chosen = new ArrayList<>();
        for (int i = 0; i < nums.length(); i++) {
            String type = nums.getJSONObject(i).optString("quesTypeID");
            int num = nums.getJSONObject(i).optInt("num");
            java.util.Set<String> from = new java.util.HashSet<>();
            for (int j = 0; j < points.length(); j++) {
                if (type.equals(points.getJSONObject(j).optString("quesTypeID"))) from.add(points.getJSONObject(j).optString("pointID"));
            }
            List<Question> fit = new ArrayList<>();
            for (Object[] b : bank) {
                Question q = (Question) b[1];
                if (String.valueOf(q.type).equals(type) && (from.isEmpty() || from.contains((String) b[0]))) fit.add(q);
            }
            if (num <= 0 || num > fit.size()) {
                return Reply.json(new JSONObject().put("code", "0").put("msg",
                        typeName(Integer.parseInt(type)) + "题目不足，最多" + fit.size() + "道"));
            }
            chosen.addAll(fit.subList(0, num));
        }
        if (chosen.isEmpty()) return Reply.json(new JSONObject().put("code", "0").put("msg", "请设置题目数量"));
        String id = String.valueOf(TeacherRoutes.addPaper(c.p("paperName").trim(), c.p("cwID")));
        Paper paper = new Paper(id, c.p("cwID"), c.p("paperName").trim());
        double each = Math.floor(total * 100 / chosen.size()) / 100, given = 0;
        for (int i = 0; i < chosen.size(); i++) {
            Question q = chosen.get(i);
            double score = i < chosen.size() - 1 ? each : Math.round((total - given) * 100) / 100.0;
            given += score;
            paper.questions.add(new Question(q.id, q.type, q.content, q.options, q.rightAnswer, score, q.analysis));
        }
        papers.put(id, paper);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "保存成功").put("paperID", id));
    }

    /** TeacherRoutes' copyPaper: the copy (newId, named so) takes the paper's questions. */
    static synchronized void copy(String paperId, String newId, String name) {
        Paper p = papers.get(paperId);
        if (p == null) return;
        Paper copy = new Paper(newId, p.cwId, name);
        copy.questions.addAll(p.questions);
        papers.put(newId, copy);
    }

    /** TeacherRoutes' copyPaper saving a paper under a new name. */
    static synchronized void rename(String paperId, String name) {
        if (papers.containsKey(paperId)) papers.get(paperId).name = name;
    }

    /** ExamApiParams.getUserHomeworkQuestions: userID, workID (a homework of the user's class). */
    static synchronized Reply homeworkQuestions(Call c) throws Exception {
        StubData.User u = StubData.byUid(c.p("userID"));
        Object[] work = workPaper(c.p("workID"));
        if (u == null || work == null || !(u.teacher || work[0].equals(u.classId))) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "作业不存在"));
        }
        Paper p = (Paper) work[1];
        JSONArray list = new JSONArray();
        for (Question q : p.questions) {
            JSONArray options = new JSONArray();
            for (int i = 0; i < q.options.length; i++) {
                options.put(new JSONObject().put("quesOption", q.options[i])
                        .put("quesValue", String.valueOf((char) ('A' + i))).put("questionID", q.id).put("sequence", i + 1));
            }
            list.put(new JSONObject().put("questionID", String.valueOf(q.id)).put("parentID", "0").put("quesType", q.type)
                    .put("quesViewType", String.valueOf(q.type)).put("content", q.content).put("rightAnswer", q.rightAnswer)
                    .put("analysis", q.analysis).put("quesCount", "0").put("quesRight", "0")
                    .put("viewTypeName", typeName(q.type)).put("limitMinute", "0").put("score", String.valueOf(q.score))
                    .put("splitScore", "0").put("optionList", options));
        }
        JSONObject data = new JSONObject().put("cacheKey", "work" + c.p("workID")).put("siteCourseID", p.cwId)
                .put("courseID", p.cwId).put("chapterID", "").put("chapterName", "").put("outChapterID", "")
                .put("entrySubjectList", new JSONArray()).put("workQuesList", list);
        byte[] sealed = new com.obdera.h.common.crypto.DesCipher().encrypt(data.toString().getBytes("UTF-8"));
        String value = java.util.Base64.getEncoder().encodeToString(sealed)
                .replace("+", ".").replace("/", "-").replace("=", "_");
        return Reply.json(new JSONObject().put("code", "1").put("msg", "").put("paramValue", value));
    }

    /**
     * A homework as {classID, the paper whose questions it gives}: a work of HomeworkRoutes, on the questions its
     * edit screen shows; null for none.
     */
    private static Object[] workPaper(String workId) {
        HomeworkRoutes.Work w = HomeworkRoutes.byId(workId);
        if (w == null) return null;
        Paper p = new Paper(String.valueOf(w.paperID), w.cwID, w.workName);
        p.questions.addAll(HomeworkRoutes.questionsOf(w));
        return new Object[] {String.valueOf(w.classID), p};
    }

    /** The share of a homework's questions, in whole percent, that the user answered right; null before he hands it in. */
    public static synchronized String homeworkRate(String uid, String workId) {
        JSONArray given = workAnswers.get(uid + "/" + workId);
        if (given == null) return null;
        Paper p = (Paper) workPaper(workId)[1];
        int right = 0;
        for (int i = 0; i < given.length(); i++) {
            Question q = p.question(given.optJSONObject(i).optString("questionID"));
            if (q != null && q.rightAnswer.equalsIgnoreCase(given.optJSONObject(i).optString("userAnswer").trim())) right++;
        }
        return String.valueOf(right * 100 / p.questions.size());
    }

    /**
     * The user's records of one type (RecordActivity, through SignRoutes): his point tests ("1"), papers ("2") or
     * homework ("3") handed in, newest first, in the keys the list reads.
     */
    static synchronized List<JSONObject> recordsOf(String uid, String type) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (String[] h : handIns) {
            if (!h[0].equals(uid) || !h[1].equals(type)) continue;
            JSONObject o = new JSONObject().put("createTime", h[4]).put("spendTime", h[3]);
            if ("2".equals(type)) {
                Paper p = papers.get(h[2]);
                Double score = scores.get(uid + "/" + p.id);
                o.put("paperScoreID", p.id).put("paperViewID", p.id).put("paperViewName", p.name)
                        .put("lastScore", fmt(score == null ? 0 : score)).put("paperUse", "1").put("cwID", p.cwId)
                        .put("siteCourseID", p.cwId);
            } else if ("1".equals(type)) {
                Paper t = CourseRoutes.pointTestPaper(h[2]);
                if (t == null) continue;
                o.put("pointTestID", t.id).put("PointName", t.name).put("quesNum", t.questions.size())
                        .put("pointFlag", "0").put("cwID", t.cwId).put("siteCourseID", t.cwId);
            } else {
                HomeworkRoutes.Work w = HomeworkRoutes.byId(h[2]);
                if (w == null) continue;
                o.put("workCurveID", h[2]).put("workCurveName", w.workName).put("cwID", w.cwID).put("siteCourseID", w.cwID)
                        .put("rate", String.valueOf(Integer.parseInt(homeworkRate(uid, h[2])) / 100.0));
            }
            list.add(0, o);
        }
        list.sort((x, y) -> y.optString("createTime").compareTo(x.optString("createTime")));
        return list;
    }

    /**
     * The record of a point test (pointTestID, type "1"), a paper (paperScoreID, type "2") or a homework (workID, type
     * "3") that the user (userID) handed in, for SignRoutes' GET_USER_POINT_QUESTION, GET_PAPER_USERANSWER and
     * EXAM_GET_USER_WORK_QUESTION: its own questions with his answers and the time he spent, in paramValue as
     * HomeworkQuestionLoader reads it.
     */
    static synchronized Reply handInRecord(Call c, String type) throws Exception {
        String uid = c.p("userID"), id = c.p("2".equals(type) ? "paperScoreID" : "3".equals(type) ? "workID" : "pointTestID");
        JSONArray given = ("2".equals(type) ? paperAnswers : "3".equals(type) ? workAnswers : pointAnswers)
                .get(uid + "/" + id);
        for (AnswerRecord r : records.values()) {
            // a paper with subjective answers handed in before, waiting for (or given) the teacher's marks
            if (given != null || !"2".equals(type) || !r.uid.equals(uid) || !r.paperId.equals(id)) continue;
            given = new JSONArray();
            for (Map.Entry<Integer, String> e : r.answers.entrySet()) {
                given.put(new JSONObject().put("questionID", e.getKey()).put("userAnswer", e.getValue()));
            }
        }
        Object[] work = "3".equals(type) ? workPaper(id) : null;
        Paper paper = "2".equals(type) ? papers.get(id) : "1".equals(type) ? CourseRoutes.pointTestPaper(id)
                : work == null ? null : (Paper) work[1];
        if (given == null || paper == null) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "没有这条做题记录"));
        }
        Map<String, String> answers = new LinkedHashMap<>();
        for (int i = 0; i < given.length(); i++) {
            answers.put(given.optJSONObject(i).optString("questionID"), given.optJSONObject(i).optString("userAnswer").trim());
        }
        String spendTime = "";
        for (String[] h : handIns) if (h[0].equals(uid) && h[1].equals(type) && h[2].equals(id)) spendTime = h[3];
        JSONArray list = new JSONArray();
        int order = 0;
        for (Question q : paper.questions) {
            String answer = answers.getOrDefault(String.valueOf(q.id), "");
            JSONArray options = new JSONArray();
            for (int i = 0; i < q.options.length; i++) {
                options.put(new JSONObject().put("quesOption", q.options[i])
                        .put("quesValue", String.valueOf((char) ('A' + i))).put("questionID", q.id).put("sequence", i + 1));
            }
            list.put(new JSONObject().put("questionID", q.id).put("parentID", 0).put("relOrder", ++order)
                    .put("content", q.content).put("rightAnswer", q.rightAnswer).put("userAnswer", answer)
                    .put("quesType", q.type).put("quesViewType", q.type).put("viewTypeName", typeName(q.type))
                    .put("ansResult", q.rightAnswer.equalsIgnoreCase(answer) ? 1 : 0).put("analysis", q.analysis)
                    .put("score", q.score).put("splitScore", 0).put("optionList", options));
        }
        byte[] sealed = new com.obdera.h.common.crypto.DesCipher().encrypt(new JSONObject().put("quesList", list)
                .put("spendTime", spendTime).toString().getBytes("UTF-8"));
        String value = java.util.Base64.getEncoder().encodeToString(sealed)
                .replace("+", ".").replace("/", "-").replace("=", "_");
        return Reply.json(new JSONObject().put("code", "1").put("msg", "").put("paramValue", value));
    }

    /** CheckApiRepository.loadPaperFlag: paperID (may be empty), userID = the student. */
    static synchronized Reply userRecord(Call c) throws Exception {
        for (AnswerRecord r : records.values()) {
            if (!r.uid.equals(c.p("userID")) || !(c.p("paperID").isEmpty() || c.p("paperID").equals(r.paperId))) {
                continue;
            }
            Paper p = papers.get(r.paperId);
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, String> e : r.answers.entrySet()) {
                Question q = p.question(String.valueOf(e.getKey()));
                list.put(new JSONObject().put("questionID", q.id).put("quesTypeID", q.type).put("quesViewType", q.type)
                        .put("content", q.content).put("analysis", q.analysis).put("rightAnswer", q.rightAnswer)
                        .put("answer", q.rightAnswer).put("userAnswer", e.getValue()).put("queScore", q.score)
                        .put("score", q.score).put("userScore", r.marks.containsKey(q.id) ? r.marks.get(q.id) : 0)
                        .put("viewTypeName", typeName(q.type)).put("askImages", new JSONArray())
                        .put("pointList", new JSONArray().put(new JSONObject().put("pointID", "1")
                                .put("pointName", "概括文章内容"))));
            }
            return Reply.json(new JSONObject().put("code", "1").put("paperRecordID", r.recordId)
                    .put("questionInfoList", list).put("questionOptionList", new JSONArray()));
        }
        return Reply.json(new JSONObject().put("code", "0").put("msg", "没有作答记录"));
    }

    /** PartakeRepository.fetchExamPartake: paperID, userID = the teacher; the school's students, joined when they
     *  handed the paper in, isGrade 1 while subjective answers wait for marks (2 once marked). */
    static synchronized Reply paperStudents(Call c) throws Exception {
        StubData.User t = StubData.byUid(c.p("userID"));
        Paper p = papers.get(c.p("paperID"));
        if (t == null || !t.teacher || p == null) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "试卷不存在"));
        }
        JSONArray list = new JSONArray();
        for (StubData.User u : StubData.usersByName.values()) {
            if (u.teacher) continue;
            AnswerRecord record = null;
            for (AnswerRecord r : records.values()) if (r.uid.equals(u.uid) && r.paperId.equals(p.id)) record = r;
            String className = "";
            for (StubData.SchoolClass k : StubData.classes) if (k.id.equals(u.classId)) className = k.name;
            list.put(new JSONObject().put("studentID", Integer.parseInt(u.uid)).put("fullname", u.fullName)
                    .put("className", className).put("iconurl", "")
                    .put("isGrade", record == null ? 0 : record.marks.isEmpty() ? 1 : 2)
                    .put("isJoin", record != null || scores.containsKey(u.uid + "/" + p.id) ? 1 : 0));
        }
        return Reply.json(new JSONObject().put("code", 1).put("studentList", list));
    }

    /** CheckApiRepository.submitQuesScore: paperRecordID, quesMarkScoreStr ("questionID_score," ...). */
    static synchronized Reply saveMarks(Call c) throws Exception {
        AnswerRecord r = records.get(Integer.valueOf(c.p("paperRecordID").isEmpty() ? "-1" : c.p("paperRecordID")));
        if (r == null) {
            return Reply.json(new JSONObject().put("code", "0").put("msg", "没有作答记录"));
        }
        Paper p = papers.get(r.paperId);
        Map<Integer, Double> marks = new LinkedHashMap<>();
        for (String item : c.p("quesMarkScoreStr").split(",")) {
            if (item.isEmpty()) continue;
            String[] kv = item.split("_");
            Question q = kv.length == 2 ? p.question(kv[0]) : null;
            double mark = q == null ? -1 : Double.parseDouble(kv[1]);
            if (q == null || mark < 0 || mark > q.score) {
                return Reply.json(new JSONObject().put("code", "0").put("msg", "分数超出范围"));
            }
            marks.put(q.id, mark);
        }
        r.marks.putAll(marks);
        double total = 0;
        for (double m : r.marks.values()) total += m;
        scores.put(r.uid + "/" + r.paperId, total);
        return Reply.json(new JSONObject().put("code", "1").put("msg", "判分成功，总分" + fmt(total)));
    }

    /** A page with the papers the user (userID) handed in and their scores; unknown users are refused. */
    static synchronized Reply scorePage(Call c, String title) {
        StubData.User u = StubData.byUid(c.p("userID"));
        if (u == null) {
            return Reply.html("<html><body><p>用户未登录</p></body></html>");
        }
        StringBuilder rows = new StringBuilder();
        for (Paper p : papers.values()) {
            Double score = scores.get(u.uid + "/" + p.id);
            if (score != null) {
                rows.append("<tr><td>").append(p.name).append("</td><td>").append(fmt(score)).append("/")
                        .append(fmt(p.total())).append("</td></tr>");
            }
        }
        return Reply.html("<html><head><title>" + title + "</title></head><body><h3>" + u.fullName + "</h3>"
                + (rows.length() == 0 ? "<p>暂无成绩</p>" : "<table>" + rows + "</table>") + "</body></html>");
    }

    /**
     * The computer-based exam's entry page (ExamWebActivity: userID, eduSubjectID): the papers of the subject's
     * course with the score the student got or that it is still to take. Its pkey carries a salt the app's
     * source leaves out, so it is not checked here.
     */
    static synchronized Reply webExam(Call c) {
        StubData.User u = StubData.byUid(c.p("userID"));
        String cwId = null;
        for (String[] co : COURSES) if (co[1].equals(c.p("eduSubjectID"))) cwId = co[0];
        if (u == null || u.teacher || cwId == null) {
            return Reply.html("<html><body><p>没有可参加的考试</p><a href=\"/mobile/nullHtml.shtm\">返回</a></body></html>");
        }
        StringBuilder rows = new StringBuilder();
        for (Paper p : papers.values()) {
            if (!p.cwId.equals(cwId)) continue;
            Double score = scores.get(u.uid + "/" + p.id);
            rows.append("<li>").append(p.name).append(" 满分").append(fmt(p.total())).append(" ")
                    .append(score == null ? "未参加" : "得分" + fmt(score)).append("</li>");
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>机考系统</title></head><body><h3>" + u.fullName
                + "</h3><ul>" + rows + "</ul></body></html>");
    }

    private static String typeName(int type) {
        return type == 1 ? "单选题" : type == 2 ? "多选题" : type == 3 ? "判断题" : "主观题";
    }

    private static String fmt(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
