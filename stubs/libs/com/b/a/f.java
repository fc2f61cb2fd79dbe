// Stands for com.google.gson.Gson (Gson 2.8.9) under its obfuscated name com.b.a.f: a = fromJson.
package com.b.a;

import com.google.gson.Gson;

public final class f {
    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
