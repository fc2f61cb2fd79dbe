/*
 * Saves and deletes SIGN_HISTORY rows through the shared SignDbManager, treating the id and uid
 * columns together as the row key.
 */
package com.obdera.yuanjian.sign.data2;

import android.content.ContentValues;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.sign.entity.SignHistory;

public class SignHistoryDao {
    /**
     * Works as an upsert. It first updates rows matching both key columns and inserts only when no
     * row changed, so a repeat call with the same pair overwrites time and counts instead of
     * adding a row.
     */
    public static void saveHistory(String signPwd, String syllabusID, SignHistory signHistory) {
        // The id column receives signPwd and the uid column receives syllabusID, and both values
        // are also used as the update's match arguments.
        String id = signPwd;
        String uid = syllabusID;
        String[] ids = new String[2];
        ids[0] = id;
        ids[1] = uid;
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("uid", uid);
        values.put("signtime", signHistory.signtime);
        values.put("classCoun", signHistory.classCoun);
        values.put("signedCoun", signHistory.signedCoun);
        values.put("syllabusID", signHistory.syllabusID);
        values.put("uidNum", signHistory.uidNum);
        long updaterow = SignDbManager.getInstance().update("SIGN_HISTORY", values, " id = ? and uid = ?", ids);
        if (updaterow <= 0) {
            SignDbManager.getInstance().insert("SIGN_HISTORY", null, values);
        }
    }

    /**
     * Does nothing for a null or empty uid. SQL failures are printed and swallowed, so callers
     * never see an exception.
     */
    public static void deleteByUid(String uid) {
        if (StringUtil.isNotEmptyOrNull(uid)) {
            try {
                String[] args = new String[1];
                args[0] = uid;
                String sql = "delete from SIGN_HISTORY where uid = ?";
                SignDbManager.getInstance().execSqlWithArgs(sql, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
