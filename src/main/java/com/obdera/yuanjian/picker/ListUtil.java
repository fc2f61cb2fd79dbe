/*
 * True only for a non-null list of size zero; null gives false.
 */
package com.obdera.yuanjian.picker;

import java.util.List;

/**
 *  列表帮助类
 */

public class ListUtil {
    /**
     * 判断当前的List是否是空集合
     */
    public static boolean isEmpty(List<?> lst) {
        return (lst != null && lst.size() == 0);
    }
}
