/*
 * Serves array elements as wheel text. A null array counts as empty, and an out-of-range index
 * gives null. Elements that are not already text go through String.valueOf, so a null element
 * shows as "null".
 */
package com.obdera.yuanjian.phone.ui.wheel;

import android.content.Context;

/**
 * Wheel items from an array; currentIndex is the row the subclass marks as chosen.
 */
public class ArrayWheelAdapter<T> extends WheelTextAdapter {

    private final T[] items;
    protected int currentIndex;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }
}
