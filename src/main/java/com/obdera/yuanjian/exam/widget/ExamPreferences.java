/*
 * Wraps the private preferences file named "exam" and writes string values to it one key at a
 * time.
 */
package com.obdera.yuanjian.exam.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * exam 的SharedPreferences
 */

public class ExamPreferences {

    private SharedPreferences prefs;

    public ExamPreferences(Context context) {
        prefs = context.getSharedPreferences("exam", Context.MODE_PRIVATE);
    }

    /**
     * 保存字符串
     */
    public void save(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        editor.commit();
    }


}
