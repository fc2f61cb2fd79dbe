/*
 * Multiple-choice option panel: while answering, each tap on a row reports the letters of all
 * currently checked rows to the panel listener, both when checking and when unchecking. In
 * answered-state display the rows are disabled and get no check listener, so nothing is reported.
 */
package com.obdera.yuanjian.golessons.widget.simpleques;

import android.content.Context;
import android.view.View;

/**
 * 多选类型的选项
 */
public class MultiChoicePanel extends OptionPanel {

    public MultiChoicePanel(Context context, boolean simpleMode, boolean showResult) {
        super(context, simpleMode, showResult);
    }

    @Override
    protected void onItemCreated(final OptionItem item, int position, boolean showState) {
        super.onItemCreated(item, position, showState);
        if (showState) {
            item.setEnabled(false);
        } else {
            item.setOnCheckStateChangeListener(new OptionItem.OnCheckStateChangeListener() {
                @Override
                public void onCheckStateChanged(boolean isChecked) {
                    if (panelListener != null) {
                        // false marks the report as not single-choice, so the listener receives
                        // the combined letters of every checked row.
                        panelListener.onOptionSelected(getCheckedText(item), false);
                    }
                }
            });
        }
    }

    /**
     * Concatenates the button texts of every checked OptionItem in child order and skips other
     * child views. With A and C checked it returns "AC", and with none checked it returns an empty
     * string.
     */
    public String getCheckedText(OptionItem chooseItem) {

        int childCount = getChildCount();
        StringBuilder checkedText = new StringBuilder();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (!(child instanceof OptionItem)) {
                continue;
            }
            OptionItem item = (OptionItem) child;
            if (item.isOptionChecked()) {
                checkedText.append(item.getOptionButtonText());
            }
        }
        return checkedText.toString();
    }

    @Override
    public String getOptionType() {
        return "MULTI";
    }
}
