/*
 * Builds a key by appending a fixed suffix to a SecureRandom long and passing that string to
 * Md5Util.encode, so each call draws fresh randomness.
 */
package com.obdera.yuanjian.phone.util;

import com.obdera.simplelib.crypto.Md5Util;

import java.security.SecureRandom;

/**
 * Key生成工具
 *
 */
public class RandomKeyUtil {
    /**
     * 随机生成一个md5
     */
    public static String createRandomKey() {
        String key = String.valueOf(new SecureRandom().nextLong()) + "md5CwareKey";
        key = Md5Util.encode(key);
        return key;
    }
}
