/*
 * Single-choice option panel. In review mode each row is disabled. Otherwise a checked row
 * triggers selectItem, which unchecks every other row and passes the chosen row's button text to
 * the listener, and an unchecked row reports null.
 */
package com.obdera.yuanjian.exam.newexam.view.question;

import android.content.Context;
import android.view.View;

/**
 * 单选字母选择题选项条目容器<br>
 */
public class SingleOptionPanel extends OptionPanel {

    public SingleOptionPanel(Context context) {
        super(context);
    }

    public SingleOptionPanel(Context context, boolean compact) {
        super(context, compact);
    }

    @Override
    public String getOptionType() {
        return "SINGLE";
    }

    @Override
    protected void configureItem(final OptionItem optionItem, int index,
                                 final boolean isViewAnswer) {
        super.configureItem(optionItem, index, isViewAnswer);
        // 查看答案时不能选择
        if (isViewAnswer) {
            optionItem.setEnabled(false);
            return;
        }
        // 监听Item点击(选择选项)
        optionItem
                .setOnCheckStateChangeListener(new OptionItem.OnCheckStateChangeListener() {

                    @Override
                    public void onCheckStateChanged(boolean isChecked) {
                        String checkItemValue = "";
                        if (isChecked) {
                            // Without a listener selectItem is not called, so the other rows are
                            // not cleared.
                            if (listener != null) {
                                checkItemValue = selectItem(optionItem);
                                listener.onOptionSelected(checkItemValue,
                                        isChecked);
                            }
                        } else {
                            if (listener != null) {
                                listener.onOptionSelected(null, isChecked);
                            }
                        }
                    }

                });
    }

    /**
     * 显示选中的选项,并返回选中的答案
     *
     * @param optionItem 被选中的选项
     * @return 选中的答案
     */
    public String selectItem(OptionItem optionItem) {
        // Scans the view's children rather than optionItems and skips non-option children. If the
        // given row is not a child, the result stays empty.
        int count = this.getChildCount();
        String checkItemValue = "";
        for (int i = 0; i < count; i++) {
            View view = this.getChildAt(i);
            if (view instanceof OptionItem) {
                OptionItem item = (OptionItem) view;
                if (item == optionItem) {
                    checkItemValue = item.getOptionButtonText();

                } else {// 已经选中的化 置为未选中
                    if (item.isOptionChecked()) {
                        item.setChecked(false);
                    }
                }
            }
        }
        return checkItemValue;
    }

}
