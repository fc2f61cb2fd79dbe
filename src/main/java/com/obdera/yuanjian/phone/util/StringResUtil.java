/*
 * Resolves string resources through BaseApplication.instance, which must already be set, so
 * callers need no Context of their own.
 */
package com.obdera.yuanjian.phone.util;

import com.obdera.frame.activity.BaseApplication;

/**
 * Phone模块获取String资源的工具
 *
 */
public class StringResUtil {
    public static String getString4(int id) {
        return BaseApplication.instance.getResources().getString(id);
    }
}
