/*
 * Every call builds a new Gson with default settings and returns its text.
 */
package com.obdera.yuanjian.util;

import com.google.gson.Gson;

/**
 * Writes objects as JSON text.
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
