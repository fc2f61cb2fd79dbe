/*
 * True-or-false panel that reuses the single-choice behaviour unchanged and differs only in the
 * type tag it reports.
 */
package com.obdera.yuanjian.exam.newexam.view.question;

import android.content.Context;

/**
 * 判断题选项条目容器<br>
 */
public class TrueOrFalseOptionPanel extends SingleOptionPanel {

    public TrueOrFalseOptionPanel(Context context) {
        super(context);
    }

    public TrueOrFalseOptionPanel(Context context, boolean compact) {
        super(context, compact);
    }

    @Override
    public String getOptionType() {
        return "TRUE_OR_FALSE";
    }
}
