/*
 * Wraps a SQLiteDatabase so that transactions, raw SQL, queries, inserts and updates catch every
 * Exception instead of passing it on; each of these calls first fetches the handle through
 * getDatabase. Subclasses supply openDatabase, which is expected to set the protected database
 * field, and getDatabase calls it whenever that handle is null, closed or read-only. Caught errors
 * go to logError, which logs them and asks DBManager to recreate the database when the text
 * mentions a read-only database. Callers get fallbacks instead of errors: 0 from insert and
 * update, an empty MatrixCursor from rawQuery, and no effect from the void methods.
 */
package com.obdera.simplelib.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obdera.framework.db.DBManager;
import com.obdera.simplelib.log.LogHub;

public abstract class SafeDatabase {
    private static String tag = "DatabaseUtil";
    // 若查询异常情况下需要返回一个东西
    public String[] defaultColumns = {"default"};
    /**
     * Expected to be set by the subclass's openDatabase; each public method reads it only through
     * getDatabase, which reopens it when needed.
     */
    protected SQLiteDatabase database = null;

    /**
     * Works by substring match on the error text: if the text contains either read-only marker,
     * DBManager.reCreateDatabase is called, and any other error is only logged. Every call site
     * passes e.toString(), so the exception class name counts toward the match.
     */
    private void logError(String error) {
        LogHub.error(tag, error);

        if (error.contains("SQLiteReadOnlyDatabaseException")) {
            DBManager.getInstance().reCreateDatabase();
        } else if (error.contains("attempt to write a readonly database")) {
            DBManager.getInstance().reCreateDatabase();
        }

    }

    /**
     * See android.database.sqlite.SQLiteDatabase.beginTransaction()
     */
    public void beginTransaction() {
        // Pair this with markTransactionSuccessful and endTransaction. Because failures are
        // caught, a transaction that never began only causes logged errors in those later calls,
        // not an exception.
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            try {
                database.beginTransaction();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * See android.database.sqlite.SQLiteDatabase.endTransaction()
     */
    public void endTransaction() {
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            try {
                database.endTransaction();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * execSql
     */
    public void execSQL(String sql) {
        SQLiteDatabase database = getDatabase();
        // The write is silently skipped when the handle is still null or read-only after
        // getDatabase's reopen attempt, so a caller cannot tell a skipped write from a completed
        // one.
        if (database != null && !database.isReadOnly()) {
            try {
                database.execSQL(sql);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }
    }

    public void execSQLWithArgs(String sql, Object[] bindArgs) {
        SQLiteDatabase database = getDatabase();
        // Same guard and error handling as execSQL; bindArgs are bound to the statement's
        // placeholders in order.
        if (database != null && !database.isReadOnly()) {
            try {
                database.execSQL(sql, bindArgs);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }

        }
    }

    /**
     * Same as execSQL; the DAOs call it under this spelling.
     */
    public void execSql(String sql) {
        execSQL(sql);
    }

    /**
     * Same as execSQLWithArgs; the DAOs call it under this spelling.
     */
    public void execSqlWithArgs(String sql, Object[] bindArgs) {
        execSQLWithArgs(sql, bindArgs);
    }

    public SQLiteDatabase getDatabase() {
        try {
            // Read-only counts as unusable, so a handle opened read-only triggers another
            // openDatabase call on every access until a writable one appears.
            if (database == null || !database.isOpen() || database.isReadOnly()) {
                openDatabase();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked after the attempt because openDatabase may leave the field null or closed. The
        // value is returned anyway, so callers must null-check it, as every method here does.
        if (database == null || !database.isOpen()) {
            LogHub.error(tag, "数据库实例为空或未打开");
        }
        return database;
    }

    /**
     * See android.database.sqlite.SQLiteDatabase.insert(String table, String
     * nullColumnHack, ContentValues values)
     *
     * @return the row ID of the newly inserted row, -1 if the insert failed,
     * or 0 if the database is unavailable or throws
     */
    public long insert(String table, String nullColumnHack, ContentValues cv) {
        SQLiteDatabase database = getDatabase();
        if (database != null && !database.isReadOnly()) {
            try {
                return database.insert(table, nullColumnHack, cv);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * See android.database.sqlite.SQLiteDatabase.rawQuery()
     */
    public Cursor rawQuery(String sql, String[] args) {
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            try {
                return database.rawQuery(sql, args);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }
        // Built from defaultColumns with no rows, so a failed or skipped query reads as an empty
        // result rather than null.
        return new MatrixCursor(defaultColumns);
    }

    /**
     * See android.database.sqlite.SQLiteDatabase.setTransactionSuccessful()
     */
    public void markTransactionSuccessful() {
        // Acts on whatever handle getDatabase returns now. If a different handle was opened since
        // beginTransaction, no transaction is open on it, and the resulting IllegalStateException
        // is only logged.
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            try {
                database.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Must assign the database field. Because getDatabase calls it on every access while the
     * handle is null, closed or read-only, it can run many times.
     */
    public abstract void openDatabase();

    /**
     * See android.database.sqlite.SQLiteDatabase.update(String, ContentValues,
     * String, String[])
     */
    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        SQLiteDatabase database = getDatabase();
        // Yields the affected-row count, so 0 covers no matching rows as well as a skipped or
        // failed write.
        if (database != null && !database.isReadOnly()) {
            try {
                return database.update(table, values, whereClause, whereArgs);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }

        }
        return 0;
    }

}
