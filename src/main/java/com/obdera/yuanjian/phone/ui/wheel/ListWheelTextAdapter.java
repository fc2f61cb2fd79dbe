/*
 * The count is the list size, or 0 for a null list. Text comes from String.valueOf, so null
 * elements show as "null", and an index outside the list gives null.
 */
package com.obdera.yuanjian.phone.ui.wheel;

import android.content.Context;

import java.util.List;

/**
 * Wheel items from a list, shown by their toString.
 */
public class ListWheelTextAdapter<T> extends WheelTextAdapter {

    private final List<T> items;

    public ListWheelTextAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.valueOf(items.get(index));
    }
}
