/*
 * Gives the inherited source-mode checks the names the question screen uses. Each method only
 * delegates to one test of the parent class and adds no logic of its own.
 */
package com.obdera.yuanjian.examkit.base.util;

/**
 * The answering screen's source modes under the names the question screen uses: wrong (3) and
 * collected (4) questions, and either of them.
 */
public class FromSourceUtil extends com.obdera.yuanjian.exam.source.util.FromSourceUtil {

    public static boolean isWrongMode(int mode) {
        return isFromError(mode);
    }

    public static boolean isCollectMode(int mode) {
        return isFromCollect(mode);
    }

    /**
     * A mode passes here exactly when the parent's isReviewMode accepts it.
     */
    public static boolean isErrorOrStore(int mode) {
        return isReviewMode(mode);
    }
}
