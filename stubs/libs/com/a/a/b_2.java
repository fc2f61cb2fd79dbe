// Stands for com.alibaba.fastjson.JSONArray (fastjson 1.2.83) under its second obfuscated name
// com.a.a.b_2. It extends JSONArray over the same list.
package com.a.a;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class b_2 extends JSONArray {
    public b_2() {
    }

    b_2(List<Object> list) {
        super(list);
    }

    static b_2 of(JSONArray array) {
        if (array == null || array instanceof b_2) {
            return (b_2) array;
        }
        return new b_2(array);
    }
}
