// Stands for com.alibaba.fastjson.JSONObject (fastjson 1.2.83) under its second obfuscated name
// com.a.a.e_2: h = getString, e = getJSONArray, a(key, value) = put; statics b = parseObject,
// a = toJSONString.
package com.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e_2 extends JSONObject {
    public e_2() {
    }

    e_2(Map<String, Object> map) {
        super(map);
    }

    static e_2 of(JSONObject object) {
        if (object == null || object instanceof e_2) {
            return (e_2) object;
        }
        return new e_2(object.getInnerMap());
    }

    public static e_2 b(String text) {
        return of(JSON.parseObject(text));
    }

    public static String a(Object object) {
        return JSON.toJSONString(object);
    }

    public Object a(String key, Object value) {
        return put(key, value);
    }

    public String h(String key) {
        return getString(key);
    }

    public b_2 e(String key) {
        return b_2.of(getJSONArray(key));
    }
}
