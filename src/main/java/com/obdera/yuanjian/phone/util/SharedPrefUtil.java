package com.obdera.yuanjian.phone.util;

import com.obdera.frame.extra.AppPrefs;

import org.simple.eventbus.EventBus;

/**
 * Flags shared between pages: the value is kept in the app preferences under the key and is
 * also posted under the key as tag, so an open page that subscribes to it hears it at once
 * (for example "faq_list_need_refresh" after a question is asked).
 */
public class SharedPrefUtil {

    public static void put(boolean value, String key) {
        AppPrefs.getInstance().putBoolean(key, value);
        EventBus.getDefault().post(value, key);
    }

    public static void putValue(boolean value, String key) {
        put(value, key);
    }
}
