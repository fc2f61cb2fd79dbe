package com.obdera.yuanjian.golessons.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * @description json 解析工具类
 */
public class JsonUtils {

    /**
     * Returns null when parsing throws JsonSyntaxException; callers must handle a null result.
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return new Gson().fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }
}
