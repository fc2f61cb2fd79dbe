/*
 * Null-aware size checks. isEmpty is true only for a non-null list of size zero, so a null list is
 * neither empty nor not empty; isNull covers that case.
 */
package com.obdera.yuanjian.golessons.util;

import java.util.List;

/**
 * 检测集合
 */
public class ListUtils {

    public static boolean isEmpty(List list) {
        if (list != null && list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotEmpty(List list) {
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNull(List list) {
        if (list == null) {
            return true;
        } else {
            return false;
        }
    }
}
