/*
 * Day-wheel adapter that suffixes each number with "日"; updateDayWheel uses it across the whole
 * month, built through the outer holder.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;

class DayAdapter extends DatePickerHolder.NumericWheelAdapter {

    DayAdapter(DatePickerHolder datePickerHolder, Context context, int minValue, int maxValue, int index) {
        datePickerHolder.super(context, minValue, maxValue, index);
    }

    @Override
    public CharSequence getSuffix() {
        return "日";
    }
}
