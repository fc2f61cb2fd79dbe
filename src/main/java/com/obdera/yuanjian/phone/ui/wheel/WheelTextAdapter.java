/*
 * Turns an index into a styled single-line TextView. Subclasses supply the count and the text;
 * getItem checks the index, reuses the given view if it is a TextView, then sets the text and the
 * style. The colour and size are shared by all rows and reach a row only when getItem next styles
 * it.
 */
package com.obdera.yuanjian.phone.ui.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a wheel shown as text rows. Subclasses give the count and the text; configureTextView
 * styles each row.
 */
public abstract class WheelTextAdapter {

    protected final Context context;
    private int textColor = 0xFF585858;
    /**
     * Passed to TextView.setTextSize, which reads the number as scaled pixels.
     */
    private int textSize = 18;

    protected WheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside 0 to count minus one gives null instead of a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CharSequence text = getItemText(index);
        // A null text becomes an empty row, so a reused view never keeps its old text.
        view.setText(text == null ? "" : text);
        configureTextView(view);
        return view;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
    }
}
