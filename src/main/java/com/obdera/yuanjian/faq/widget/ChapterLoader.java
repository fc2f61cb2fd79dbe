/*
 * Each request builds its parameters on the calling thread and signs them through signed() or the
 * same pkey formula. It then posts a form body on a new thread and hands the parsed JSON back,
 * either through the main-looper handler to a Callback or through Message codes to the caller's
 * Handler. Some requests read state that must be set first: setCourseId before checkCourseState,
 * setCategory before load(Callback), and setCallback before the paged load, which also writes what
 * it fetches into FaqDatabase. submitQuestion uploads the media through RichContentBuilder before
 * posting the question.
 */
package com.obdera.yuanjian.faq.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.j.crypto.Md5Util;
import com.google.gson.Gson;
import com.obdera.yuanjian.faq.callback.QuestionLoadCallback;
import com.obdera.yuanjian.faq.db.FaqDatabase;
import com.obdera.yuanjian.faq.entity.Category;
import com.obdera.yuanjian.faq.entity.FaqChapterInfo;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.task.QuestionListRequest;
import com.obdera.yuanjian.image.util.RichContentBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.second.api.BaseRepository;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The requests of the old FAQ screens: whether a course takes questions, and sending a question
 * (its pictures and recording are uploaded first and go into the content as tags, see
 * RichContentBuilder). A sent question reports 1 to the screen's handler, a failed one 0.
 */
public class ChapterLoader extends BaseRepository {

    private final Context context;
    /**
     * Results are posted here so every Callback runs on the main thread, whichever worker produced
     * them.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private String courseId;
    /**
     * load(Callback) dereferences this, so setCategory must come first or that call throws
     * NullPointerException.
     */
    private Category category;
    /**
     * Read when the result is posted, not when the request starts; a null at that moment drops the
     * result.
     */
    private QuestionLoadCallback loadCallback;

    public ChapterLoader(Context context) {
        this.context = context;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    private static String url(String key) {
        return BaseConfig.getInstance().getProperties().getProperty("faqapi")
                + BaseConfig.getInstance().getProperties().getProperty(key);
    }

    /** The public parameters, signed for the user as every FAQ call is. */
    private Map<String, String> signed() {
        // update() refreshes time and the other common fields before the hash reads them.
        update();
        Map<String, String> map = getPublicMap();
        String uid = PageExtra.getUid();
        putItem(map, "pkey", Md5Util.md5HexUtf8(uid + platformSource + version + time + personKey + token));
        putItem(map, "userID", uid);
        return map;
    }

    private static JSONObject post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are left out of the body entirely; each pair is URL-encoded and joined
            // by '&'.
            if (e.getValue() == null) continue;
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Fifteen-second connect and read timeouts; a timeout throws and reaches the caller's
        // catch.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.toString().getBytes("UTF-8"));
        }
        // getInputStream throws for an error status, so a non-2xx reply counts as a failure; the
        // whole body must be one JSON object, else JSONException.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies until read returns -1; the body is then decoded as UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
            return new JSONObject(bo.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    /** Asks whether the course takes questions: the callback gets its state, "1" for yes. */
    public void checkCourseState(final Callback<String> callback) {
        // The signature's time is taken here, on the caller's thread, not when the worker sends.
        final Map<String, String> map = signed();
        putItem(map, "courseID", courseId);
        new Thread(() -> {
            try {
                JSONObject o = post(url("FAQ_ASK_STATE_INTERFACE"), map);
                // state is passed on only when code is "1"; for example, code "1" with state "0"
                // calls onSuccess("0"), a state other than yes.
                final String state = o.optString("state");
                main.post(() -> {
                    if ("1".equals(o.optString("code"))) callback.onSuccess(state);
                    else callback.onFailure();
                });
            } catch (Exception e) {
                main.post(callback::onFailure);
            }
        }).start();
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /** The chapters of the category's course and what the ask form asks for (page, number...). */
    public void load(final Callback<FaqChapterInfo> callback) {
        final Map<String, String> map = signed();
        putItem(map, "courseID", category.getCourseID());
        putItem(map, "categoryID", String.valueOf(category.getId()));
        new Thread(() -> {
            try {
                JSONObject o = post(url("FAQ_CHAPTER_INTERFACE"), map);
                // Gson maps the whole response object onto FaqChapterInfo, but only when code is
                // "1"; other codes give null and onFailure.
                final FaqChapterInfo info = "1".equals(o.optString("code"))
                        ? new Gson().fromJson(o.toString(), FaqChapterInfo.class) : null;
                main.post(() -> {
                    if (info != null) callback.onSuccess(info);
                    else callback.onFailure();
                });
            } catch (Exception e) {
                main.post(callback::onFailure);
            }
        }).start();
    }

    public void setCallback(QuestionLoadCallback callback) {
        loadCallback = callback;
    }

    /**
     * The user's questions from the server (getStuFaqList, all boards): the first page when
     * refreshing, else the page after those held. They are kept in the store and given to the
     * callback set by setCallback.
     */
    public void load(List<FaqQuestion> held, boolean refreshing, int pageSize, String boardId, final String uid,
                     final String qid) {
        update();
        final Map<String, String> map = getPublicMap();
        // Signed with the uid argument rather than PageExtra's, so the list is fetched for the
        // user the caller names.
        putItem(map, "pkey", Md5Util.md5HexUtf8(uid + platformSource + version + time + personKey + token));
        putItem(map, "userID", uid);
        putItem(map, "boardID", boardId);
        putItem(map, "type", "0");
        // For example, 15 held with pageSize 10 gives page 2, requesting the partial page again; a
        // zero pageSize throws ArithmeticException here on the caller's thread unless refreshing
        // or held is null.
        putItem(map, "pageNum", String.valueOf(refreshing || held == null ? 1 : held.size() / pageSize + 1));
        putItem(map, "pageSize", String.valueOf(pageSize));
        new Thread(() -> {
            List<FaqQuestion> questions = null;
            try {
                questions = QuestionListRequest.parse(
                        post(BaseConfig.getInstance().getProperties().getProperty("faqapi")
                                + "/mobile/classroom/faq/new/getStuFaqList.shtm", map), uid);
                // If saving throws, questions is already set, so the parsed list is still
                // delivered; only a failed request, a failed parse or a null result gives
                // onLoadFailed.
                if (questions != null) FaqDatabase.saveSent(questions);
            } catch (Exception ignored) {
            }
            final List<FaqQuestion> loaded = questions;
            main.post(() -> {
                if (loadCallback == null) return;
                if (loaded != null) loadCallback.onQuestionsLoaded(loaded, qid);
                else loadCallback.onLoadFailed();
            });
        }).start();
    }

    /** The user's questions kept in the store, up to offset + pageSize: message 10 with the list, 20 on failure. */
    public void query(final Handler handler, final int offset, final int pageSize, final String uid) {
        new Thread(() -> {
            Message msg = Message.obtain();
            try {
                // Reads the store on a worker thread; the message is handled on the handler's own
                // looper.
                msg.obj = FaqDatabase.getSent(uid, offset + pageSize);
                msg.what = 10;
            } catch (Exception e) {
                msg.what = 20;
            }
            handler.sendMessage(msg);
        }).start();
    }

    public void loadAskStatus(Callback<String> callback) {
        checkCourseState(callback);
    }

    /**
     * Sends the question: its pictures and its recording are uploaded and added to the content, then
     * the question goes out with the course, category, the topic it follows up and the extra
     * parameters of the screen. The handler gets 999 after the pictures, 998 after the recording,
     * then 1 when the question was taken or 0 with the reason.
     */
    public void submitQuestion(final Handler handler, final FaqQuestion question, HashMap<String, String> params,
                               String code, int sourceType) {
        final Map<String, String> map = signed();
        // The screen's params are added over the signed items, so a same-named key replaces them;
        // the question's fields are put after.
        if (params != null) map.putAll(params);
        putItem(map, "title", question.getTitle());
        putItem(map, "courseID", question.getCourseID());
        putItem(map, "categoryID", question.getCategoryID());
        putItem(map, "majorID", question.getMajorID());
        putItem(map, "topicID", question.getTopicId());
        putItem(map, "faqType", question.getFaqType());
        putItem(map, "qNo", question.getqNo());
        putItem(map, "code", code);
        putItem(map, "sourceType", String.valueOf(sourceType));
        final List<String> images = new ArrayList<>();
        // A non-null images list wins, even if empty; otherwise imagePath is split on '#', so
        // "a.jpg#b.jpg" gives two files and an empty path gives none.
        if (question.getImages() != null) {
            images.addAll(question.getImages());
        } else if (question.getImagePath() != null && !question.getImagePath().isEmpty()) {
            images.addAll(java.util.Arrays.asList(question.getImagePath().split("#")));
        }
        final String voice = question.getArmPath();
        new Thread(() -> {
            Message msg = Message.obtain();
            try {
                // blockingFirst holds the worker until all uploads finish; an upload error
                // surfaces here as an exception and ends as message 0.
                String media = RichContentBuilder.uploadAndBuildContent(images, voice).blockingFirst();
                // 999 and 998 go out only after the combined upload, each only when that kind of
                // media was given.
                if (!images.isEmpty()) handler.sendEmptyMessage(999);
                if (voice != null && !voice.isEmpty()) handler.sendEmptyMessage(998);
                String content = question.getContent() == null ? "" : question.getContent();
                // The uploaded media tags are appended after the typed text.
                map.put("content", content + media);
                JSONObject o = post(url("FAQ_ASK_QUESTION_INTERFACE"), map);
                msg.what = "1".equals(o.optString("code")) ? 1 : 0;
                msg.obj = o.optString("msg");
            } catch (Exception e) {
                msg.what = 0;
                // String.valueOf turns a null exception message into the text "null" rather than a
                // null obj.
                msg.obj = String.valueOf(e.getMessage());
            }
            handler.sendMessage(msg);
        }).start();
    }

    /**
     * submit and upload both just call submitQuestion.
     */
    public void submit(Handler handler, FaqQuestion question, HashMap<String, String> params, String code,
                       int sourceType) {
        submitQuestion(handler, question, params, code, sourceType);
    }

    public void upload(Handler handler, FaqQuestion question, HashMap<String, String> params, String code,
                       int sourceType) {
        submitQuestion(handler, question, params, code, sourceType);
    }
}
