/*
 * Serializes a list to JSON with Gson, returning an empty string whenever ListUtils.isNotEmpty
 * reports false.
 */
package com.obdera.yuanjian.exam.request;

import com.obdera.yuanjian.golessons.util.ListUtils;

import com.google.gson.Gson;

import java.util.List;

public class ListJsonUtil {

    /**
     * 转换集合对象为json对象模式
     */
    public static String toJson(List<?> list) {
        String modelJson = "";
        if (ListUtils.isNotEmpty(list)) {
            modelJson = new Gson().toJson(list);
        } else {
            modelJson = "";
        }
        return modelJson;
    }

}
