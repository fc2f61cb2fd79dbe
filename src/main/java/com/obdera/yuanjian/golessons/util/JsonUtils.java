package com.obdera.yuanjian.golessons.util;

import d.g.a.f_2;
import d.g.a.t;

/**
 * @description json 解析工具类
 */
public class JsonUtils {

    /**
     * Returns null when parsing throws t; callers must handle a null result.
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return new f_2().i(json, classOfT);
        } catch (t e) {
            e.printStackTrace();
        }

        return null;
    }
}
