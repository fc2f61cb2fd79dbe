/*
 * Keeps FAQ questions and the exam questions they cite in a local SQLite file. Each object is
 * stored as Java-serialized bytes beside a few plain columns used for lookups. One lazily built
 * helper opens the database for every call. Reads turn the bytes back into objects and patch in
 * values that change without a rewrite, such as isRead. Question writes notify CONTENT_URI
 * observers afterwards, except saveSent; detail and option writes never notify.
 */
package com.obdera.yuanjian.faq.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.faq.entity.DetailQuestion;
import com.obdera.yuanjian.faq.entity.DetialQuesOption;
import com.obdera.yuanjian.faq.entity.FaqQuestion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's store of the old FAQ screens: questions kept in the ask queue (state "2" saved, not
 * sent), their read state, and the exam questions a FAQ refers to with their options.
 * Observers of CONTENT_URI are told of each change.
 */
public final class FaqDatabase {

    /**
     * This URI serves only as a change signal: observers registered on it are told after question
     * writes.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.obdera.yuanjian.faq/question");

    /**
     * The helper is created on first use and shared by all calls.
     */
    private static SQLiteOpenHelper helper;

    private FaqDatabase() {
    }

    /**
     * Synchronized, so two threads cannot build two helpers. BaseApplication.appContext must be
     * set before the first call. The open runs on the calling thread.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(BaseApplication.appContext, "faq.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // A queued question is found by uid and time, and a sent one by myId, which
                    // holds the server id as text. The detail table keeps one row per qNo. The
                    // option table has no key, so repeated saves add repeated rows.
                    db.execSQL("create table question (_id integer primary key autoincrement, uid text, time text,"
                            + " state text, myId text, isRead text, data blob)");
                    db.execSQL("create table detail (qNo text primary key, data blob)");
                    db.execSQL("create table option (qNo text, sequence text, data blob)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * With no application context the write still happens, but nobody is notified.
     */
    private static void changed() {
        Context c = BaseApplication.appContext;
        if (c != null) c.getContentResolver().notifyChange(CONTENT_URI, null);
    }

    /**
     * Any serialization failure, such as a field that is not Serializable, becomes an unchecked
     * IllegalStateException.
     */
    private static byte[] toBytes(Serializable o) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bo);
            out.writeObject(o);
            out.close();
            return bo.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null on any failure instead of throwing, so a stored row that no longer reads back
     * is treated as missing.
     */
    private static Object fromBytes(byte[] b) {
        try {
            return new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Sets the state of this user's questions asked at the given time from one value to another. */
    public static void updateState(String uid, String time, String state, String oldState) {
        ContentValues v = new ContentValues();
        v.put("state", state);
        db().update("question", v, "uid=? and time=? and state=?", new String[]{uid, time, oldState});
        changed();
    }

    /**
     * Same as updateState.
     */
    public static void updateQuestionState(String uid, String time, String state, String oldState) {
        updateState(uid, time, state, oldState);
    }

    /** Keeps the question under the given state (replacing one of the same user and time). */
    public static void insertQuestion(FaqQuestion question, String state) {
        db().delete("question", "uid=? and time=?", new String[]{question.getUid(), question.getTime()});
        ContentValues v = new ContentValues();
        v.put("uid", question.getUid());
        v.put("time", question.getTime());
        v.put("state", state);
        v.put("myId", String.valueOf(question.getId()));
        v.put("isRead", question.getIsRead());
        v.put("data", toBytes(question));
        db().insert("question", null, v);
        changed();
    }

    /**
     * Same as insertQuestion.
     */
    public static void saveQuestion(FaqQuestion question, String state) {
        insertQuestion(question, state);
    }

    /** Keeps the questions the server sent (state "1"), quietly: the screens that load them observe the store. */
    public static void saveSent(List<FaqQuestion> questions) {
        for (FaqQuestion q : questions) {
            db().delete("question", "myId=? and state=?", new String[]{String.valueOf(q.getId()), "1"});
            ContentValues v = new ContentValues();
            v.put("uid", q.getUid());
            v.put("time", q.getTime());
            v.put("state", "1");
            v.put("myId", String.valueOf(q.getId()));
            v.put("isRead", q.getIsRead());
            v.put("data", toBytes(q));
            db().insert("question", null, v);
        }
    }

    /** The first count questions of the user the server sent, newest first. */
    public static List<FaqQuestion> getSent(String uid, int count) {
        List<FaqQuestion> list = new ArrayList<>();
        try (Cursor c = db().query("question", new String[]{"data", "isRead"}, "uid=? and state=?",
                new String[]{uid, "1"}, null, null, "time desc", String.valueOf(count))) {
            while (c.moveToNext()) {
                FaqQuestion q = (FaqQuestion) fromBytes(c.getBlob(0));
                if (q != null) {
                    // The column wins over the serialized value, because markRead updates only the
                    // column and not the blob.
                    q.setIsRead(c.getString(1));
                    list.add(q);
                }
            }
        }
        return list;
    }

    /**
     * Marks every row with this server id, whatever its user or state.
     */
    public static void markRead(String myId) {
        ContentValues v = new ContentValues();
        v.put("isRead", "1");
        db().update("question", v, "myId=?", new String[]{myId});
        changed();
    }

    /**
     * Presence is tested by fully reading the question and its options.
     */
    public static boolean hasDetailQuestion(String qNo) {
        return getDetailQuestion(qNo) != null;
    }

    /**
     * Replace is keyed by qNo, so a second save overwrites the first. Options are not stored here;
     * they live in their own table, and no observer is notified.
     */
    public static void saveDetailQuestion(DetailQuestion question) {
        ContentValues v = new ContentValues();
        v.put("qNo", question.getQuestionID());
        v.put("data", toBytes(question));
        db().replace("detail", null, v);
    }

    /** The exam question with its stored options, or null. */
    public static DetailQuestion getDetailQuestion(String qNo) {
        // Options are read in sequence order as text, so "10" sorts before "2".
        DetailQuestion q = null;
        try (Cursor c = db().query("detail", new String[]{"data"}, "qNo=?", new String[]{qNo}, null, null, null)) {
            if (c.moveToFirst()) q = (DetailQuestion) fromBytes(c.getBlob(0));
        }
        if (q != null) {
            List<DetialQuesOption> options = new ArrayList<>();
            try (Cursor c = db().query("option", new String[]{"data"}, "qNo=?", new String[]{qNo}, null, null,
                    "sequence")) {
                while (c.moveToNext()) options.add((DetialQuesOption) fromBytes(c.getBlob(0)));
            }
            // When no option rows exist, the options held in the serialized question are kept.
            if (!options.isEmpty()) q.setOptions(options);
        }
        return q;
    }

    /**
     * The match uses the qNo argument and the option's sequence, not the option's own questionID.
     */
    public static boolean hasOption(String qNo, DetialQuesOption option) {
        try (Cursor c = db().query("option", new String[]{"sequence"}, "qNo=? and sequence=?",
                new String[]{qNo, option.getSequence()}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    /**
     * Every call adds a row; hasOption lets a caller check for one first.
     */
    public static void saveOption(DetialQuesOption option) {
        ContentValues v = new ContentValues();
        v.put("qNo", option.getQuestionID());
        v.put("sequence", option.getSequence());
        v.put("data", toBytes(option));
        db().insert("option", null, v);
    }
}
