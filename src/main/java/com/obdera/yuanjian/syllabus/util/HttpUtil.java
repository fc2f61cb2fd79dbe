/*
 * Thin pass-throughs to StringUtil and ScreenUtil that keep the timetable code on one helper
 * class; neither method adds behaviour of its own.
 */
package com.obdera.yuanjian.syllabus.util;

import android.view.View;

import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;

import java.util.Map;

/**
 * Request addresses and touch areas of the timetable pages.
 */
public class HttpUtil {

    public static String buildUrl(String url, Map<String, String> params) {
        return StringUtil.buildUrlWithParams(url, params);
    }

    /** makes a small button easier to hit */
    public static void expandTouchArea(View view, int top, int bottom, int left, int right) {
        // The arguments are passed on in the same order: top, bottom, left, right.
        ScreenUtil.expandTouchArea(view, top, bottom, left, right);
    }
}
