/*
 * Builds a list row in code: a black title on the left, a checkbox on the right, and a one-pixel
 * divider placed below the checkbox that starts hidden. The constructor adds the title, the
 * checkbox and the divider in that order. Callers reach the title and the checkbox through the
 * getters to set the text and the checked state.
 */
package com.obdera.yuanjian.phone.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.widget.BaseRelativeLayout;

public class SelectableItemView extends BaseRelativeLayout {

    CheckBox checkBox;
    TextView titleView;
    View divider;

    public SelectableItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initCheckBox(Context context){
        checkBox = new CheckBox(context);
        // The fixed id 234 lets the divider's BELOW rule anchor to this checkbox.
        checkBox.setId(234);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The top and bottom margins are dip2px(12) and the right margin is dip2px(15); the title
        // uses the same values mirrored on the left.
        params.setMargins(0, dip2px(12), dip2px(15), dip2px(12));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        checkBox.setLayoutParams(params);
        addView(checkBox);
    }

    private void initDivider(Context context) {
        divider = new View(context);
        // Starts GONE. This class has no getter for it, so it stays hidden unless code in the same
        // package changes the field.
        divider.setVisibility(GONE);
        divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        // Refers to the checkbox by the id set in initCheckBox, so changing either value breaks
        // where the divider is placed.
        params.addRule(RelativeLayout.BELOW, 234);
        divider.setLayoutParams(params);
        addView(divider);
    }

    private void initTitle(Context context){
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        params.setMargins(dip2px(15), dip2px(12), 0, dip2px(12));
        titleView.setLayoutParams(params);
        addView(titleView);
    }

    private void initViews(Context context){
        initTitle(context);
        initCheckBox(context);
        initDivider(context);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getTextView(){
        return titleView;
    }

}
