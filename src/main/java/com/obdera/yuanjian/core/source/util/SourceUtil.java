/*
 * Thin wrapper: isFromSource returns FromSourceUtil.isReviewMode for the same value, so both
 * always agree.
 */
package com.obdera.yuanjian.core.source.util;

import com.obdera.yuanjian.exam.source.util.FromSourceUtil;

/**
 * Whether questions are shown from the user's own sources (wrong or collected questions), where a
 * question carries its set's stem itself.
 */
public class SourceUtil {

    public static boolean isFromSource(int fromSource) {
        return FromSourceUtil.isReviewMode(fromSource);
    }
}
