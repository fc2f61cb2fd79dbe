// Stands for com.alibaba.fastjson.TypeReference (fastjson 1.2.83) under its second obfuscated name
// com.a.a.m; callers make anonymous subclasses, whose type argument the real class reads.
package com.a.a;

import com.alibaba.fastjson.TypeReference;

public class m<T> extends TypeReference<T> {
    protected m() {
        super();
    }
}
