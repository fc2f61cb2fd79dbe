/*
 * True-or-false panel that behaves like single choice and differs only in reporting TRUE_OR_FALSE
 * as its type.
 */
package com.obdera.yuanjian.golessons.widget.simpleques;

import android.content.Context;

/**
 * 判断类型的选项
 */
public class TrueOrFalsePanel extends SingleChoicePanel {

    public TrueOrFalsePanel(Context context, boolean simpleMode, boolean showResult) {
        super(context, simpleMode, showResult);
    }

    @Override
    public String getOptionType() {
        return "TRUE_OR_FALSE";
    }
}
