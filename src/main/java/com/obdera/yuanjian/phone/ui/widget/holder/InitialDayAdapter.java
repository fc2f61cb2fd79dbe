/*
 * Day-wheel adapter with the "日" suffix, used once by setupAdapters; datePickerHolder.super binds
 * the inner-class base to that holder.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;

class InitialDayAdapter extends DatePickerHolder.NumericWheelAdapter {

    InitialDayAdapter(DatePickerHolder datePickerHolder, Context context, int minValue, int maxValue, int index) {
        datePickerHolder.super(context, minValue, maxValue, index);
    }

    @Override
    public CharSequence getSuffix() {
        return "日";
    }

}
