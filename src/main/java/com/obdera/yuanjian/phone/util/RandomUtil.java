package com.obdera.yuanjian.phone.util;

import java.util.Random;

/**
 * Random request parameter, so that no cache answers a repeated request.
 */
public class RandomUtil {

    private static final Random RANDOM = new Random();

    public static String getRandom() {
        return String.valueOf(RANDOM.nextLong());
    }
}
