/*
 * Day-wheel adapter with the "日" suffix, used by updateDayRange for a range ending at today; the
 * inner-class base needs the holder instance.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;

class DayRangeAdapter extends DatePickerHolder.NumericWheelAdapter {

    DayRangeAdapter(DatePickerHolder datePickerHolder, Context context, int minValue, int maxValue, int index) {
        datePickerHolder.super(context, minValue, maxValue, index);
    }

    @Override
    public CharSequence getSuffix() {
        return "日";
    }

}
