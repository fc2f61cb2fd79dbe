/*
 * Year-wheel adapter with the "年" suffix, installed by setupAdapters for the first year wheel,
 * before any change.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;

class YearAdapter extends DatePickerHolder.NumericWheelAdapter {

    YearAdapter(DatePickerHolder datePickerHolder, Context context, int minValue, int maxValue, int index) {
        datePickerHolder.super(context, minValue, maxValue, index);
    }

    @Override
    public CharSequence getSuffix() {
        return "年";
    }
}
