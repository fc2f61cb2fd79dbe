/*
 * Builds a blue title bar in code, with no XML layout: a back label pinned to the left and a
 * single-line title centred in the bar. Both labels send their clicks to this view's onClick,
 * which forwards them to whatever listener setHeadLayoutOnClickListener stored. setTitle_tv1
 * changes only the title text.
 */
package com.obdera.yuanjian.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.yuanjian.R;

/**
 * The page head: a back button on the left and the title in the middle. Taps go to the
 * OnHeadLayoutClickListener. Layouts place it under the id HEAD_LAYOUT_ID.
 */
public class HeadLayout extends RelativeLayout implements View.OnClickListener {

    public static final int HEAD_LAYOUT_ID = R.id.head_layout;

    public TextView backView;
    /**
     * The title; titleText and titleView are the same view.
     */
    public TextView titleView;
    public TextView titleText;

    private OnHeadLayoutClickListener listener;

    public HeadLayout(Context context) {
        // Passes null attrs, so only the values set in code apply.
        this(context, null);
    }

    public HeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);

        backView = new TextView(context);
        backView.setText("返回");
        backView.setTextColor(Color.WHITE);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(padding, 0, padding, 0);
        // A MATCH_PARENT height makes the full bar height tappable for back, and the label's
        // gravity keeps its text vertically centred.
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the title on the whole bar, not on the space to the right of
        // the back label.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
        titleText = titleView;

        setBackgroundColor(Color.parseColor("#1E88E5"));
        // A 48 dp minimum; the back label, sized to MATCH_PARENT, follows whatever height the bar
        // ends up with.
        setMinimumHeight(dp(48));
        backView.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    /**
     * Scales by the screen density and truncates toward zero: at density 2.625, dp(12) is 31.5,
     * which becomes 31 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setHeadLayoutOnClickListener(OnHeadLayoutClickListener listener) {
        this.listener = listener;
    }

    public void setTitle_tv1(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Until a listener is set, taps on either label are ignored.
        if (listener == null) {
            return;
        }
        // Compares views by identity; only backView and titleView are registered, so no other view
        // reaches this method.
        if (v == backView) {
            listener.onBackClick();
        } else if (v == titleView) {
            listener.onTitleClick();
        }
    }

    /**
     * The head itself calls only onBackClick and onTitleClick, but every implementer must still
     * provide all six methods.
     */
    public interface OnHeadLayoutClickListener {
        void onBackClick();

        void onTitleClick();

        void onRightClick();

        void onRightSecondClick();

        void onRightTextClick();

        void onLeftSecondClick();
    }
}
