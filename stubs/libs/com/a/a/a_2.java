// Stands for com.alibaba.fastjson.JSON (fastjson 1.2.83) under its second obfuscated name
// com.a.a.a_2: b = parseObject, a = parseObject(text, type, features).
package com.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

public class a_2 {
    public static e_2 b(String text) {
        return e_2.of(JSON.parseObject(text));
    }

    public static <T> T a(String text, m<T> type, com.a.a.c.b_2... features) {
        Feature[] real = new Feature[features.length];
        for (int i = 0; i < features.length; i++) {
            real[i] = features[i].feature;
        }
        return JSON.parseObject(text, type, real);
    }
}
