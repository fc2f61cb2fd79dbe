/*
 * Year-wheel adapter with the "年" suffix, used by updateYearWheel each time the year wheel is
 * rebuilt after a change.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;

class PastYearAdapter extends DatePickerHolder.NumericWheelAdapter {

    PastYearAdapter(DatePickerHolder datePickerHolder, Context context, int minValue, int maxValue, int index) {
        datePickerHolder.super(context, minValue, maxValue, index);
    }

    @Override
    public CharSequence getSuffix() {
        return "年";
    }
}
