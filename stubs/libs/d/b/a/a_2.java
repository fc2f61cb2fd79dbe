// Stands for com.alibaba.fastjson.JSON (fastjson 1.2.83) under its obfuscated name d.b.a.a_2:
// j = parseObject, l = parseObject(text, class), k = parseObject(text, type), i = parseArray,
// u = toJSONString.
package d.b.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class a_2 {
    public static e_2 j(String text) {
        return e_2.of(JSON.parseObject(text));
    }

    public static <T> T l(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> T k(String text, m<T> type) {
        return JSON.parseObject(text, type);
    }

    public static b_2 i(String text) {
        return b_2.of(JSON.parseArray(text));
    }

    public static String u(Object object) {
        return JSON.toJSONString(object);
    }
}
