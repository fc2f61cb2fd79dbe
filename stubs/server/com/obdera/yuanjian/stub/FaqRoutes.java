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

    private static JSONObject json(Faq f) throws Exception {
        Board b = board(String.valueOf(f.boardID));
        StubData.User u = StubData.byUid(f.userID);
        return new JSONObject().put("faqID", f.faqID).put("boardID", f.boardID).put("topicID", f.topicID)
                .put("boardName", b == null ? "" : b.name).put("title", f.title).put("content", f.content)
                .put("answer", f.answer).put("replyer", f.replyer).put("answerTime", f.answerTime)
                .put("createTime", f.createTime).put("isAnswer", f.answer.isEmpty() ? 0 : 1)
                .put("username", u == null ? "" : u.username).put("fullname", u == null ? "" : u.fullName)
                .put("pointID", parseInt(f.pointID)).put("categoryID", String.valueOf(f.categoryID))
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
