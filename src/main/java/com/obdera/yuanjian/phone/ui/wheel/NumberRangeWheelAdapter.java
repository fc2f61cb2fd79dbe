/*
 * Row index maps to the number minValue + index, so 1 to 12 gives 12 rows with row 0 showing "1".
 * If maxValue is below minValue, the count is zero or less and every index gives null.
 */
package com.obdera.yuanjian.phone.ui.wheel;

import android.content.Context;

/**
 * Wheel items for the numbers minValue to maxValue.
 */
public class NumberRangeWheelAdapter extends WheelTextAdapter {

    private final int minValue;
    private final int maxValue;

    public NumberRangeWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.valueOf(minValue + index);
    }
}
