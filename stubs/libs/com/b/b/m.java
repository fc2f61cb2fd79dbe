// Stands for com.google.zxing.Result (ZXing core 3.3.3, a final class) under its obfuscated name
// com.b.b.m: a = getText. It wraps the decoder's Result.
package com.b.b;

import com.google.zxing.Result;

public final class m {
    private final Result result;

    public m(Result result) {
        this.result = result;
    }

    public String a() {
        return result.getText();
    }
}
