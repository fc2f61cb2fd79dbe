/*
 * A static pass-through: getCheckUrl returns whatever SignUrlFactory.buildStudentStatisticUrl
 * builds for the given Context, with nothing added.
 */
package com.obdera.yuanjian.sign.util;

import android.content.Context;

import com.obdera.yuanjian.sign.data.SignUrlFactory;

/**
 * Addresses of the attendance web pages.
 */
public class SignUrlUtil {

    /** the student's assessment (attendance statistics) page */
    public static String getCheckUrl(Context context) {
        return SignUrlFactory.buildStudentStatisticUrl(context);
    }
}
