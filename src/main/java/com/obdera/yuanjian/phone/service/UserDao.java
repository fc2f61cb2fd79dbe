/*
 * Static helpers over the User table in the database returned by
 * UserDatabaseManager.getInstance(). The table has the columns _id, UserName, UserPsw and
 * LastLoginTime. Reads match on _id with bound arguments, and writes go through execSqlWithArgs.
 * getPasswordByUid, hasUser, insertUser and the two updates catch and print exceptions. findUser,
 * findAllUsers and getLastLoginUid let exceptions reach the caller.
 */
package com.obdera.yuanjian.phone.service;

import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.simplelib.database.SafeDatabase;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.database.UserDatabaseManager;
import com.obdera.yuanjian.phone.entity.User;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
    /**
     * 根据uid查询密码
     */
    public static String getPasswordByUid(String uid) {
        // The method returns this default when uid is empty, when no row matches, or when the
        // query throws.
        String psw = "";
        if (TextUtils.isEmpty(uid)) {
            return psw;
        }
        try {
            SafeDatabase db = UserDatabaseManager.getInstance();
            Cursor cursor = db.rawQuery("select UserPsw from User where _id = ?",
                    new String[]{uid});
            // The break makes this a single check that reads only the first row; when moveToFirst
            // is false the loop body never runs.
            while (cursor.moveToFirst()) {
                psw = cursor.getString(0);
                break;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return psw;
    }

    public static boolean hasUser(String uid) {

        // A null uid is replaced with an empty string, so the bound argument is always a string.
        uid = (uid == null ? "" : uid);
        Cursor cursor = null;
        boolean flag = false;
        try {
            SafeDatabase db = UserDatabaseManager.getInstance();
            cursor = db.rawQuery("select _id from User where _id = ?",
                    new String[]{uid});
            // Any matching row makes the result true; an exception leaves it false.
            if (cursor != null && cursor.getCount() > 0) {
                flag = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static void insertUser(String uid, String userName, String psw) {
        try {
            SafeDatabase db = UserDatabaseManager.getInstance();
            // Insert failures, such as a constraint error, are printed and swallowed, so the
            // caller gets no sign that the row was not written.
            db.execSqlWithArgs(
                    "insert into User(_id,UserName,UserPsw)  values (?,?,?)",
                    new String[]{uid, userName, psw});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static User findUser(String uid) {
        User user = null;
        // A null or empty uid returns null without querying.
        if (!StringUtil.isNotEmptyOrNull(uid)) {
            return user;
        }
        SafeDatabase db = UserDatabaseManager.getInstance();
        Cursor cursor = db.rawQuery("select _id,UserName,UserPsw from User where _id = ?",
                new String[]{uid});
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            user = new User();
            user.setUid(cursor.getString(0));
            user.setName(cursor.getString(1));
            String psw = cursor.getString(2);
            // The password is set only when it is non-empty; otherwise the User keeps whatever
            // default it has.
            if (StringUtil.isNotEmptyOrNull(psw)) {
                user.setPsw(psw);
            }
        }
        cursor.close();
        return user;
    }

    public static List<User> findAllUsers() {
        SafeDatabase db = UserDatabaseManager.getInstance();
        // The method returns null rather than an empty list when the table has no rows.
        List<User> users = null;
        Cursor cursor = db.rawQuery("select _id,UserName,UserPsw from User",
                null);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            users = new ArrayList<User>();
            do {
                User user = new User();
                user.setUid(cursor.getString(0));
                user.setName(cursor.getString(1));
                String psw = cursor.getString(2);
                if (StringUtil.isNotEmptyOrNull(psw)) {
                    user.setPsw(psw);
                }
                user.setPsw(psw);
                users.add(user);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return users;
    }

    public static String getLastLoginUid() {
        String uid = "";
        Cursor cursor = UserDatabaseManager.getInstance().rawQuery(
                "select _id from USER order by LastLoginTime desc limit 1", null);
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            uid = cursor.getString(cursor.getColumnIndex("_id"));
        }
        cursor.close();
        return uid;
    }

    public static void updatePassword(String uid, String psw) {
        try {
            // If no row has this uid, nothing changes and no error is raised.
            UserDatabaseManager.getInstance().execSqlWithArgs("update User set UserPsw =? where _id = ?",
                    new String[]{psw, uid});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void updateLastLoginTime(String uid, String lastLoginTime) {
        try {

            // The time is stored as the given string, and getLastLoginUid sorts by that value.
            UserDatabaseManager.getInstance().execSqlWithArgs("update User set LastLoginTime = ? where _id = ?",
                    new String[]{lastLoginTime, uid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
