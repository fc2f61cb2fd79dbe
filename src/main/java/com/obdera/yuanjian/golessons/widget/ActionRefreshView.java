/*
 * A centred, clickable text view that gets a default label and colour only when the layout gave it
 * no text, so text set in XML keeps its own colour.
 */
package com.obdera.yuanjian.golessons.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 活动页的“刷新”按钮，点击由页面重新加载活动状态。
 */
public class ActionRefreshView extends TextView {

    public ActionRefreshView(Context context) {
        this(context, null);
    }

    public ActionRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // By this point the TextView constructor has already read any text from attrs, so this
        // check sees text set in XML.
        if (TextUtils.isEmpty(getText())) {
            setText("刷新");
            setTextColor(Color.parseColor("#FF2A8FE8"));
        }
    }
}
