/*
 * Keeps questions in static in-memory state: the seeded course boards, the question list, each
 * user's collected ids, the set of read answers and the map from question id to exam question
 * number. `reset` reseeds the boards and questions, and `register` calls it, binds each path or
 * interface key to a handler, and clears `read` and `questionNos`. Every handler is synchronized
 * on the class, checks the signature through `HomeworkRoutes.signed` and finds records by matching
 * ids as strings. A failure returns `code` 0 with a message. Follow-ups share their first
 * question's `topicID`, so list views keep only rows whose `topicID` equals their `faqID`, and
 * every row is built by the shared `json` helper.
 */
package com.obdera.yuanjian.stub;

import com.obdera.yuanjian.stub.StubServer.Call;
import com.obdera.yuanjian.stub.StubServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the student's question-and-answer requests (FaqApis, through FaqRepository): a
 * course's chapters and knowledge points to ask about (getChapterPoint: PointListBean's chapterData),
 * asking (saveFaq: stored with its board, chapter and point), the student's boards (getStuBoardList),
 * the student's questions by board and answered state, paged (getStuFaqList: FaqListItemBean),
 * one question with its answer and follow-ups (getFaqDetail: FaqItemBean) and deleting a question
 * that has no answer yet (delNoAnswerFaq); the teacher's answer (insertAnswer); collecting a question
 * (operateCollectFaq). Signed as BaseRepository signs (see HomeworkRoutes).
 */
public final class FaqRoutes {

    static final String BASE = "/mobile/classroom/faq/";

    /** A course students ask about: its board, and its chapters with their points. */
    static final class Board {
        final int boardID;
        final String name, courseID, cwID;
        /** {chapterID, chapterName, pointID, pointName} rows. */
        final List<String[]> points = new ArrayList<>();

        Board(int boardID, String name, String courseID, String cwID) {
            this.boardID = boardID;
            this.name = name;
            this.courseID = courseID;
            this.cwID = cwID;
        }
    }

    /** A question, or a follow-up of one (topicID is the first question's id). */
    public static final class Faq {
        public int faqID, boardID, topicID, categoryID;
        public String userID, title, content, chapterID, pointID, createTime, answer = "", replyer = "", answerTime = "";
    }

    static final List<Board> boards = new ArrayList<>();
    public static final List<Faq> faqs = new ArrayList<>();
    /** The questions each user (uid) collected. */
    public static final Map<String, Set<Integer>> collected = new HashMap<>();
    private static int nextFaqId;

    private FaqRoutes() {
    }

    static synchronized void reset() {
        boards.clear();
        Board math = new Board(301, "高一数学", "101", "cw101");
        math.points.add(new String[]{"601", "第一章 集合", "501", "集合的概念"});
        math.points.add(new String[]{"601", "第一章 集合", "502", "集合的运算"});
        math.points.add(new String[]{"602", "第二章 函数", "503", "函数的定义"});
        boards.add(math);
        Board physics = new Board(302, "高一物理", "102", "cw102");
        physics.points.add(new String[]{"701", "第一章 运动的描述", "511", "质点和参考系"});
        boards.add(physics);

        faqs.clear();
        collected.clear();
        nextFaqId = 8001;
        Faq answered = faq("40001", 301, "集合的表示方法有哪些？", "列举法和描述法有什么区别？", "601", "501",
                "2026-03-02 09:10:00");
        answered.answer = "列举法把元素一一列出，描述法写出元素共同的特征。";
        answered.replyer = "王老师";
        answered.answerTime = "2026-03-02 10:00:00";
        faq("40001", 302, "参考系怎么选？", "同一运动选不同参考系结果不同吗？", "701", "511", "2026-03-03 19:20:00");
    }

    private static Faq faq(String uid, int boardId, String title, String content, String chapterId, String pointId,
                           String time) {
        Faq f = new Faq();
        f.faqID = nextFaqId++;
        f.topicID = f.faqID;
        f.userID = uid;
        f.boardID = boardId;
        f.title = title;
        f.content = content;
        f.chapterID = chapterId;
        f.pointID = pointId;
        f.createTime = time;
        faqs.add(f);
        return f;
    }

    static void register() {
        reset();
        StubServer.route("/mobile/classroom/qz/sceneteach/getChapterPoint.shtm", FaqRoutes::points);
        StubServer.route(BASE + "saveFaq.shtm", FaqRoutes::ask);
        StubServer.route(BASE + "new/getStuBoardList.shtm", FaqRoutes::boardList);
        StubServer.route(BASE + "new/getStuFaqList.shtm", FaqRoutes::faqList);
        StubServer.route(BASE + "new/getFaqDetail.shtm", FaqRoutes::detail);
        StubServer.route(BASE + "new/delNoAnswerFaq.shtm", FaqRoutes::delete);
        StubServer.route(BASE + "new/insertAnswer.shtm", FaqRoutes::answer);
        StubServer.route(BASE + "new/operateCollectFaq.shtm", FaqRoutes::collect);
        StubServer.route(BASE + "new/getTeacherFaqList.shtm", FaqRoutes::teacherList);
        read.clear();
        StubServer.routeKey("FAQ_ASK_QUESTION_INTERFACE", FaqRoutes::oldAsk);
        StubServer.routeKey("FAQ_ASK_STATE_INTERFACE", FaqRoutes::oldAskState);
        StubServer.routeKey("FAQ_READ_STATE_INTERFACE", FaqRoutes::oldRead);
        StubServer.routeKey("FAQ_CATEGORY_INTERFACE", FaqRoutes::oldCategories);
        StubServer.routeKey("FAQ_CHAPTER_INTERFACE", FaqRoutes::oldChapters);
        StubServer.routeKey("FAQ_TOPIC_LIST_INTERFACE", FaqRoutes::oldTopic);
        StubServer.route(BASE + "getQuestionDetail.shtm", FaqRoutes::questionDetail);
        questionNos.clear();
    }

    private static Reply fail(String msg) throws Exception {
        return Reply.json(new JSONObject().put("code", 0).put("msg", msg));
    }

    private static StubData.User student(Call c) {
        StubData.User u = StubData.byUid(c.p("userID"));
        return u != null && !u.teacher ? u : null;
    }

    private static Board board(String id) {
        for (Board b : boards) {
            if (String.valueOf(b.boardID).equals(id) || b.courseID.equals(id)) return b;
        }
        return null;
    }

    /** The chapters of the course (courseID or board id) with their points. */
    static synchronized Reply points(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("userID"))) return fail("pkey error");
        Board b = board(c.p("courseID"));
        if (b == null) return fail("该课程暂无知识点");
        JSONArray chapters = new JSONArray();
        JSONObject chapter = null;
        for (String[] row : b.points) {
            if (chapter == null || !chapter.getString("chapterID").equals(row[0])) {
                chapter = new JSONObject().put("chapterID", row[0]).put("chapterName", row[1])
                        .put("pointData", new JSONArray());
                chapters.put(chapter);
            }
            int asked = 0;
            for (Faq f : faqs) {
                if (row[2].equals(f.pointID)) asked++;
            }
            chapter.getJSONArray("pointData").put(new JSONObject().put("pointID", row[2]).put("pointName", row[3])
                    .put("quesTotal", asked));
        }
        return Reply.json(new JSONObject().put("code", 1).put("msg", "").put("chapterData", chapters)
                .put("quesTypeData", new JSONArray()));
    }

    /** A student's question: a title, some content, and a point of the board's course. */
    static synchronized Reply ask(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("userID"))) return fail("pkey error");
        if (student(c) == null) return fail("用户不存在");
        if (c.p("title").trim().isEmpty()) return fail("请输入提问标题");
        if (c.p("content").trim().isEmpty()) return fail("提问内容不能为空");
        Board b = board(c.p("boardID"));
        if (b == null) return fail("课程不存在");
        boolean known = false;
        for (String[] row : b.points) {
            if (row[0].equals(c.p("chapterID")) && row[2].equals(c.p("pointID"))) known = true;
        }
        if (!known) return fail("请选择知识点！");
        Faq f = faq(c.p("userID"), b.boardID, c.p("title").trim(), c.p("content"), c.p("chapterID"), c.p("pointID"),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        f.categoryID = parseInt(c.p("categoryID"));
        return Reply.json(new JSONObject().put("code", 1).put("msg", "提问成功").put("faqID", f.faqID));
    }

    static synchronized Reply boardList(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("userID"))) return fail("pkey error");
        JSONArray list = new JSONArray();
        for (Board b : boards) {
            list.put(new JSONObject().put("boardID", b.boardID).put("boardName", b.name).put("courseID", b.courseID)
                    .put("cwID", b.cwID));
        }
        return Reply.json(new JSONObject().put("code", "1").put("boardList", list));
    }

    /** The student's questions (not follow-ups), newest first; type 1 answered, 2 not yet. */
    static synchronized Reply faqList(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("userID"))) return fail("pkey error");
        if (student(c) == null) return fail("用户不存在");
        List<Faq> found = new ArrayList<>();
        for (int i = faqs.size() - 1; i >= 0; i--) {
            Faq f = faqs.get(i);
            if (!f.userID.equals(c.p("userID")) || f.topicID != f.faqID) continue;
            if (!c.p("boardID").isEmpty() && !String.valueOf(f.boardID).equals(c.p("boardID"))) continue;
            boolean answered = !f.answer.isEmpty();
            if ("1".equals(c.p("type")) && !answered || "2".equals(c.p("type")) && answered) continue;
            found.add(f);
        }
        int size = Math.max(1, parseInt(c.p("pageSize")));
        int from = (Math.max(1, parseInt(c.p("pageNum"))) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            list.put(json(found.get(i)));
        }
        return Reply.json(new JSONObject().put("code", 1).put("msg", "").put("totalCnt", found.size())
                .put("faqList", list));
    }

    /** One question and its follow-ups, oldest first. */
    static synchronized Reply detail(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("userID"))) return fail("pkey error");
        Faq first = null;
        for (Faq f : faqs) {
            if (String.valueOf(f.faqID).equals(c.p("faqID"))) first = f;
        }
        if (first == null) return fail("答疑不存在");
        Board b = board(String.valueOf(first.boardID));
        JSONArray list = new JSONArray();
        String viewer = c.p("teacherID").isEmpty() ? c.p("userID") : c.p("teacherID");
        Set<Integer> mine = collected.getOrDefault(viewer, new HashSet<>());
        for (Faq f : faqs) {
            if (f.topicID == first.topicID) list.put(json(f).put("isCollect", mine.contains(f.faqID) ? 1 : 0));
        }
        return Reply.json(new JSONObject().put("code", 1).put("msg", "").put("faqID", String.valueOf(first.faqID))
                .put("boardID", String.valueOf(first.boardID)).put("boardName", b == null ? "" : b.name)
                .put("topicID", String.valueOf(first.topicID)).put("faqList", list));
    }

    /** A teacher answers (or changes the answer of) a question: CheckApiRepository.submitFaqAnswer. */
    static synchronized Reply answer(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("faqID"))) return fail("pkey error");
        StubData.User t = StubData.byUid(c.p("userID"));
        if (t == null || !t.teacher) return fail("只有老师可以回答问题");
        if (c.p("answer").trim().isEmpty()) return fail("请输入回复内容");
        for (Faq f : faqs) {
            if (String.valueOf(f.faqID).equals(c.p("faqID"))) {
                f.answer = c.p("answer").trim();
                f.replyer = t.fullName;
                f.answerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                return Reply.json(new JSONObject().put("code", 1).put("msg", "回答成功"));
            }
        }
        return fail("答疑不存在");
    }

    /**
     * Collects (flag 1) or un-collects (flag 2) a question for the user: CheckApiRepository.loadFaqTopic,
     * signed with the faqID first. Collecting what is gone or already collected is refused.
     */
    static synchronized Reply collect(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("faqID"))) return fail("pkey error");
        if (StubData.byUid(c.p("userID")) == null) return fail("用户不存在");
        Faq found = null;
        for (Faq f : faqs) {
            if (String.valueOf(f.faqID).equals(c.p("faqID"))) found = f;
        }
        if (found == null) return fail("答疑不存在");
        Set<Integer> mine = collected.computeIfAbsent(c.p("userID"), k -> new HashSet<>());
        if ("1".equals(c.p("flag"))) {
            if (!mine.add(found.faqID)) return fail("已经收藏过了");
        } else if ("2".equals(c.p("flag"))) {
            if (!mine.remove(found.faqID)) return fail("没有收藏过");
        } else {
            return fail("flag error");
        }
        return Reply.json(new JSONObject().put("code", 1).put("msg", ""));
    }

    /**
     * FaqTeaActivity (CheckApiRepository.loadCwareStudents): the questions of a course (cwareID) for a teacher,
     * newest first, by class and flag (1 answered, 2 not yet, 3 the teacher's collection), rows startIndex..endIndex.
     */
    static synchronized Reply teacherList(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("userID"))) return fail("pkey error");
        StubData.User t = StubData.byUid(c.p("userID"));
        if (t == null || !t.teacher) return fail("只有老师可以查看答疑");
        // no cwareID (the 答疑 entry names no course): the questions of every board
        Board b = board(c.p("cwareID"));
        if (b == null && !c.p("cwareID").isEmpty()) return fail("课程不存在");
        Set<Integer> mine = collected.getOrDefault(t.uid, new HashSet<>());
        List<JSONObject> found = new ArrayList<>();
        int total = 0, open = 0;
        for (int i = faqs.size() - 1; i >= 0; i--) {
            Faq f = faqs.get(i);
            StubData.User u = StubData.byUid(f.userID);
            if (f.topicID != f.faqID || b != null && f.boardID != b.boardID || u == null) continue;
            if (!c.p("classID").isEmpty() && !c.p("classID").equals(u.classId)) continue;
            boolean answered = !f.answer.isEmpty();
            total++;
            if (!answered) open++;
            String flag = c.p("flag");
            if ("1".equals(flag) && !answered || "2".equals(flag) && answered || "3".equals(flag) && !mine.contains(f.faqID)) continue;
            found.add(json(f).put("userID", parseInt(u.uid)).put("classID", parseInt(u.classId))
                    .put("isCollect", mine.contains(f.faqID) ? 1 : 0));
        }
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, parseInt(c.p("startIndex")) - 1); i < Math.min(found.size(), parseInt(c.p("endIndex")) - 1); i++) {
            list.put(found.get(i));
        }
        return Reply.json(new JSONObject().put("code", 1).put("msg", "").put("totalCnt", String.valueOf(total))
                .put("unansweredCnt", String.valueOf(open)).put("faqList", list));
    }

    /** Only the asker's own question, and only while it has no answer. */
    static synchronized Reply delete(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("userID"))) return fail("pkey error");
        for (Faq f : faqs) {
            if (String.valueOf(f.faqID).equals(c.p("faqID")) && f.userID.equals(c.p("userID"))) {
                if (!f.answer.isEmpty()) return fail("已经被回答过的答疑不允许删除");
                faqs.remove(f);
                return Reply.json(new JSONObject().put("code", 1).put("msg", "删除成功"));
            }
        }
        return fail("答疑不存在");
    }

    /** The answered questions whose asker has read the answer (FaqDetailsActivity). */
    public static final Set<Integer> read = new HashSet<>();

    /**
     * The old ask screens (ChapterLoader.submitQuestion): a question of a course, or with topicID a
     * follow-up of an earlier question; pictures and recording come as tags in the content.
     */
    static synchronized Reply oldAsk(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("userID"))) return fail("pkey error");
        if (student(c) == null) return fail("用户不存在");
        if (c.p("title").trim().isEmpty()) return fail("请输入提问标题");
        if (c.p("content").trim().isEmpty()) return fail("提问内容不能为空");
        Faq topic = null;
        for (Faq f : faqs) {
            if (String.valueOf(f.faqID).equals(c.p("topicID"))) topic = f;
        }
        if (!c.p("topicID").isEmpty() && (topic == null || !topic.userID.equals(c.p("userID")))) {
            return fail("答疑不存在");
        }
        // a follow-up belongs to its question's board, whatever course it names
        Board b = topic != null ? board(String.valueOf(topic.boardID)) : board(c.p("courseID"));
        if (b == null) return fail("课程不存在");
        Faq f = faq(c.p("userID"), b.boardID, c.p("title").trim(), c.p("content"), "", "",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        f.categoryID = parseInt(c.p("categoryID"));
        if (topic != null) f.topicID = topic.topicID;
        if (!c.p("qNo").isEmpty()) questionNos.put(f.faqID, c.p("qNo"));
        return Reply.json(new JSONObject().put("code", 1).put("msg", "提问成功").put("faqID", f.faqID));
    }

    /** Whether the course takes questions: state 1 for a course with a board. */
    static synchronized Reply oldAskState(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("userID"))) return fail("pkey error");
        return Reply.json(new JSONObject().put("code", 1).put("state", board(c.p("courseID")) == null ? "0" : "1"));
    }

    /** FaqCategoryActivity: a course (board) takes questions on its textbook and on its points. */
    static synchronized Reply oldCategories(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("userID"))) return fail("pkey error");
        Board b = board(c.p("courseID"));
        if (b == null) return fail("课程不存在");
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("id", 1).put("name", "教材答疑").put("courseID", b.courseID))
                .put(new JSONObject().put("id", 2).put("name", "知识点提问").put("courseID", b.courseID));
        return Reply.json(new JSONObject().put("code", 1).put("categoryList", list));
    }

    /** SelectChapterActivity: the chapters of the course; a textbook question also names its page. */
    static synchronized Reply oldChapters(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("userID"))) return fail("pkey error");
        Board b = board(c.p("courseID"));
        if (b == null) return fail("课程不存在");
        JSONArray chapters = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (String[] row : b.points) {
            if (seen.add(row[0])) chapters.put(new JSONObject().put("chapterID", row[0]).put("chapterName", row[1]));
        }
        JSONArray modes = new JSONArray().put(new JSONObject().put("modeName", "章节").put("modeView", 0));
        if ("1".equals(c.p("categoryID"))) modes.put(new JSONObject().put("modeName", "页码").put("modeView", 1));
        return Reply.json(new JSONObject().put("code", "1").put("faqInfoList", modes).put("chapterInfolist", chapters));
    }

    /** The exam question (qNo) each question asked from an exam is about. */
    static final Map<Integer, String> questionNos = new HashMap<>();

    /** FaqTopicActivity: everyone's questions about one exam question, paged, oldest first. */
    static synchronized Reply oldTopic(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("userID"))) return fail("pkey error");
        List<Faq> found = new ArrayList<>();
        for (Faq f : faqs) {
            if (c.p("qNo").equals(questionNos.get(f.faqID))) found.add(f);
        }
        int size = Math.max(1, parseInt(c.p("pageSize")));
        int from = (Math.max(1, parseInt(c.p("pageNum"))) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            list.put(json(found.get(i)).put("userID", found.get(i).userID));
        }
        return Reply.json(new JSONObject().put("code", 1).put("faqList", list));
    }

    /**
     * The exam question a question is about (FaqRepository.getFaqQuestion, FaqUrlBuilder.buildDetailUrl):
     * text, answer, analysis, options, and how often it was answered and how often right (ExamRoutes).
     */
    static synchronized Reply questionDetail(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("questionID"))) return fail("pkey error");
        for (ExamRoutes.Paper p : ExamRoutes.papers.values()) {
            ExamRoutes.Question q = p.question(c.p("questionID"));
            if (q == null) continue;
            int[] t = ExamRoutes.tally.getOrDefault(q.id, new int[2]);
            JSONObject detail = new JSONObject().put("questionID", q.id).put("parentId", 0).put("content", q.content)
                    .put("answer", q.rightAnswer).put("analysis", q.analysis).put("score", q.score)
                    .put("quesTypeID", q.type).put("quesViewType", q.type)
                    .put("viewTypeName", q.type == 1 ? "单选题" : q.type == 2 ? "多选题" : q.type == 3 ? "判断题" : "主观题")
                    .put("questionIDCnt", t[0]).put("correctRate", t[0] == 0 ? 0 : t[1] * 100 / t[0]);
            JSONArray options = new JSONArray();
            for (int i = 0; i < q.options.length; i++) {
                options.put(new JSONObject().put("questionID", q.id).put("sequence", i + 1)
                        .put("quesValue", String.valueOf((char) ('A' + i))).put("quesOption", q.options[i]));
            }
            return Reply.json(new JSONObject().put("code", 1).put("msg", "").put("questionDetail", detail)
                    .put("qzOptionList", options));
        }
        return fail("试题不存在");
    }

    /** The asker has read the answer of the question. */
    static synchronized Reply oldRead(Call c) throws Exception {
        if (!HomeworkRoutes.signed(c, c.p("userID"))) return fail("pkey error");
        for (Faq f : faqs) {
            if (String.valueOf(f.faqID).equals(c.p("faqID")) && f.userID.equals(c.p("userID"))
                    && !f.answer.isEmpty()) {
                read.add(f.faqID);
                return Reply.json(new JSONObject().put("code", 1).put("msg", ""));
            }
        }
        return fail("答疑不存在");
    }

    private static JSONObject json(Faq f) throws Exception {
        Board b = board(String.valueOf(f.boardID));
        StubData.User u = StubData.byUid(f.userID);
        String pointName = "";
        for (String[] row : b == null ? new ArrayList<String[]>() : b.points) {
            if (row[2].equals(f.pointID)) pointName = row[3];
        }
        return new JSONObject().put("faqID", f.faqID).put("boardID", f.boardID).put("topicID", f.topicID)
                .put("boardName", b == null ? "" : b.name).put("title", f.title).put("content", f.content)
                .put("answer", f.answer).put("replyer", f.replyer).put("answerTime", f.answerTime)
                .put("createTime", f.createTime).put("isAnswer", f.answer.isEmpty() ? 0 : 1)
                .put("username", u == null ? "" : u.username).put("fullname", u == null ? "" : u.fullName)
                .put("pointID", parseInt(f.pointID)).put("pointName", pointName).put("categoryID", String.valueOf(f.categoryID))
                .put("faqFlag", 1).put("questionID", 0).put("isCollect", 0);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
