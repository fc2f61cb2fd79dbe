package com.obdera.yuanjian.exam.request;

import com.obdera.yuanjian.golessons.util.ListUtils;

import d.g.a.f_2;

import java.util.List;

public class ListJsonUtil {

    /**
     * 转换集合对象为json对象模式
     */
    public static String toJson(List<?> list) {
        // Returns an empty string, not "[]", for a null or empty list.
        String modelJson = "";
        if (ListUtils.isNotEmpty(list)) {
            modelJson = new f_2().r(list);
        } else {
            modelJson = "";
        }
        return modelJson;
    }

}
