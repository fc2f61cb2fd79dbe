package com.obdera.yuanjian.exam.source.util;

/**
 * Where the questions of the answering screen come from, by its "cmd" mode: 3 the user's wrong
 * questions, 4 the collected ones. Both are reviewed without a clock.
 */
public class FromSourceUtil {
    private static final int MODE_ERROR = 3;
    private static final int MODE_COLLECT = 4;

    public static boolean isFromError(int mode) {
        return mode == MODE_ERROR;
    }

    public static boolean isFromCollect(int mode) {
        return mode == MODE_COLLECT;
    }

    public static boolean isReviewMode(int mode) {
        return isFromError(mode) || isFromCollect(mode);
    }
}
