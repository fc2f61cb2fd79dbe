/*
 * Stacks a title, a message, a vertical holder for caller-supplied item views and a row of two
 * equally wide buttons, all built in code in the constructor. Callers fill in the texts and items
 * through setters and wire the button clicks. updateSelection then gives the items single-choice
 * behaviour by unchecking every other item's box. The list passed to setItems is kept as it is,
 * and it is the list that updateSelection walks.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of an alert with a title, a message, a single-choice list of items (one checked at a
 * time) and cancel / confirm buttons.
 */
public class AlertWidget extends LinearLayout {

    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout itemsLayout;
    private final Button negativeButton;
    private final Button positiveButton;
    /**
     * Starts empty, so updateSelection works before setItems is called.
     */
    private List<SelectableItemView> items = new ArrayList<>();

    public AlertWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels: 32 px at density 2.
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(14);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, dp(8), 0, dp(8));
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        negativeButton = new Button(context);
        negativeButton.setText("取消");
        positiveButton = new Button(context);
        positiveButton.setText("确定");
        // Width 0 with weight 1 gives each button half of the row.
        buttons.addView(negativeButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // The cast truncates toward zero: 8 dp at density 1.5 is 12 px, and 5 dp at 1.5 is 7 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setItems(List<SelectableItemView> items) {
        // Null becomes an empty list, so later loops need no null check.
        this.items = items == null ? new ArrayList<SelectableItemView>() : items;
        // Old item views are removed before the new ones are added. An item view still attached to
        // another parent makes addView throw.
        itemsLayout.removeAllViews();
        for (SelectableItemView item : this.items) {
            itemsLayout.addView(item);
        }
    }

    /** keeps only the item at index checked */
    public void updateSelection(int index) {
        // Only unchecks. The box at index is left as it is, so the caller or the click must check
        // it. An index outside the list unchecks every item.
        for (int i = 0; i < items.size(); i++) {
            if (i != index) {
                items.get(i).getCheckBox().setChecked(false);
            }
        }
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }
}
