/*
 * Each address is the faqapi base, a path and URL-encoded query pairs. Most are signed by
 * signed(), which refreshes the repository's common fields and adds a pkey hash and the user id.
 * buildAskParams and build instead return plain parameter maps for a later post, unsigned here.
 * buildListUrl works out the page number from how many questions are already held.
 */
package com.obdera.yuanjian.faq.util;

import android.content.Context;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.second.api.BaseRepository;

import com.obdera.yuanjian.faq.entity.FaqQuestion;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds the addresses of the old FAQ screens' requests, signed as every FAQ call is. */
public class FaqUrlBuilder extends BaseRepository {

    /**
     * The trailing character is cut: the last '&', or the '?' itself when the map is empty, so
     * {a=1} gives base/path?a=1 and {} gives base/path.
     */
    private static String query(String path, Map<String, String> map) {
        StringBuilder sb = new StringBuilder(BaseConfig.getInstance().getProperties().getProperty("faqapi"))
                .append(path).append('?');
        try {
            for (Map.Entry<String, String> e : map.entrySet()) {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
        } catch (Exception ignored) {
        }
        return sb.substring(0, sb.length() - 1);
    }

    private Map<String, String> signed(String uid) {
        // update() comes first so time and the other common fields are current before they enter
        // the hash; the concatenation order is part of the pkey, so any change alters every
        // signature.
        update();
        Map<String, String> map = getPublicMap();
        putItem(map, "pkey", Md5Util.md5HexUtf8(uid + platformSource + version + time + personKey + token));
        putItem(map, "userID", uid);
        return map;
    }

    /** The student's courses to ask about: the boards of FaqApis.getBoardList. */
    public String getCourseUrl(String uid, String classId) {
        Map<String, String> map = signed(uid);
        putItem(map, "classID", classId);
        return query("/mobile/classroom/faq/new/getStuBoardList.shtm", map);
    }

    /** The kinds of question the course (board) takes. */
    public String getCategoryUrl(String courseId) {
        Map<String, String> map = signed(PageExtra.getUid());
        putItem(map, "courseID", courseId);
        // The path comes from the FAQ_CATEGORY_INTERFACE property rather than being fixed here.
        return query(BaseConfig.getInstance().getProperties().getProperty("FAQ_CATEGORY_INTERFACE"), map);
    }

    /** The parameters a question about an exam question (qNo) is sent with. */
    public HashMap<String, String> buildAskParams(String uid, String userName, FaqQuestion question, int pageSize,
                                                  String qNo, String content) {
        // Only these four items go in; the map is not signed.
        HashMap<String, String> map = new HashMap<>();
        putItem(map, "userName", userName);
        putItem(map, "courseID", question.getCourseID());
        putItem(map, "categoryID", question.getCategoryID());
        putItem(map, "qNo", qNo);
        return map;
    }

    /** The parameters a question asked from the player (course, question, the lesson's address) is sent with. */
    public HashMap<String, String> build(String uid, String userName, String courseId, String qNo, String url,
                                         String from, String content) {
        HashMap<String, String> map = new HashMap<>();
        putItem(map, "userName", userName);
        putItem(map, "courseID", courseId);
        putItem(map, "qNo", qNo);
        putItem(map, "url", url);
        putItem(map, "from", from);
        return map;
    }

    /** The questions asked about an exam question: the first page on reload, else the page after those held. */
    public String buildListUrl(List<FaqQuestion> held, boolean reload, int pageSize, String courseId, String qNo) {
        Map<String, String> map = signed(PageExtra.getUid());
        putItem(map, "courseID", courseId);
        putItem(map, "qNo", qNo);
        // Integer division: 20 held with pageSize 10 asks page 3, and 25 held also asks page 3,
        // requesting the partial page again; pageSize 0 throws ArithmeticException unless
        // reloading or held is null.
        putItem(map, "pageNum", String.valueOf(reload || held == null ? 1 : held.size() / pageSize + 1));
        putItem(map, "pageSize", String.valueOf(pageSize));
        return query(BaseConfig.getInstance().getProperties().getProperty("FAQ_TOPIC_LIST_INTERFACE"), map);
    }

    /** The exam question a FAQ is about, with its options (FaqApis.getFaqQuestion's address). */
    public String buildDetailUrl(String questionId, Context context) {
        update();
        Map<String, String> map = getPublicMap();
        // Signed with questionId where the other requests put the user id, and no userID item is
        // added.
        putItem(map, "pkey", Md5Util.md5HexUtf8(questionId + platformSource + version + time + personKey + token));
        putItem(map, "questionID", questionId);
        return query("/mobile/classroom/faq/getQuestionDetail.shtm", map);
    }
}
