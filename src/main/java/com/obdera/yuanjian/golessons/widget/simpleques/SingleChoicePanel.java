/*
 * Single-choice panel: a tap that checks a row clears every other checked row and reports that
 * row's letter with isSingleChoice true. A tap that unchecks a row reports null and false. In
 * answered-state display the rows are disabled instead.
 */
package com.obdera.yuanjian.golessons.widget.simpleques;

import android.content.Context;
import android.view.View;

/**
 * 单选类型的选项
 */
public class SingleChoicePanel extends OptionPanel {

    public SingleChoicePanel(Context context, boolean simpleMode, boolean showResult) {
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
                    if (isChecked) {
                        if (panelListener != null) {
                            panelListener.onOptionSelected(getCheckedText(item), true);
                        }
                    } else {
                        if (panelListener != null) {
                            panelListener.onOptionSelected(null, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the chosen row's text and unchecks the others through setChecked, which calls no
     * listener, so clearing them triggers no further reports. With B checked and D tapped it
     * returns "D" and leaves only D checked. If chooseItem is not a child it returns an empty
     * string.
     */
    public String getCheckedText(OptionItem chooseItem) {

        int childCount = getChildCount();
        String checkedText = "";
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (!(child instanceof OptionItem)) {
                continue;
            }
            OptionItem item = (OptionItem) child;
            if (item == chooseItem) {
                checkedText = item.getOptionButtonText();
            } else if (item.isOptionChecked()) {
                item.setChecked(false);
            }
        }
        return checkedText;
    }


    @Override
    public String getOptionType() {
        return "SINGLE";
    }
}
