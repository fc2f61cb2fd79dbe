/*
 * Reads the kind's property from BaseConfig and parses it as an int; a missing key defaults to "0"
 * and an unparsable value is caught, so both give 0.
 */
package com.obdera.yuanjian.faq.util;

import com.obdera.frame.extra.BaseConfig;

/** The question category the server gives a kind of question (settings FAQ_CATEGORY_kind), 0 if none. */
public final class FaqCategoryIds {

    private FaqCategoryIds() {
    }

    public static int getCategoryId(String kind) {
        try {
            return Integer.parseInt(BaseConfig.getInstance().getProperties().getProperty("FAQ_CATEGORY_" + kind, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
