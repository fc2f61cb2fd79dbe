// Stands for com.alibaba.fastjson.parser.Feature (fastjson 1.2.83) under its obfuscated name
// com.a.a.c.b_2 (callers pass only empty arrays of it).
package com.a.a.c;

import com.alibaba.fastjson.parser.Feature;

public final class b_2 {
    public final Feature feature;

    private b_2(Feature feature) {
        this.feature = feature;
    }
}
