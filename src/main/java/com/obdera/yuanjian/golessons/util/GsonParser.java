/*
 * Reuses one Gson instance and turns any parse error into a null result, printing the stack trace.
 */
package com.obdera.yuanjian.golessons.util;

import com.google.gson.Gson;

/**
 * Parses a JSON body into the given bean; null when the body doesn't fit it.
 */
public class GsonParser {
    private final Gson gson = new Gson();

    public <T> T parse(String json, Class<T> clazz) {
        try {
            // Null or empty json also yields null without an exception, so callers must check for
            // null in every case.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
