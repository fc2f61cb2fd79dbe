// Stands for SmartRefreshLayout 1.x's header.ClassicsHeader: the classic header, an arrow and a
// progress image beside a title.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final ImageView mArrowView;
    private final ImageView mProgressView;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mArrowView = new ImageView(context);
        mProgressView = new ImageView(context);
        mProgressView.setVisibility(GONE);
        TextView title = new TextView(context);
        // Title, arrow and progress never change here. The library's header switches them as the
        // pull and refresh go on.
        title.setText("下拉可以刷新");
        addView(mArrowView);
        addView(mProgressView);
        addView(title);
    }

    public ClassicsHeader setArrowResource(int resId) {
        mArrowView.setImageResource(resId);
        return this;
    }

    public ClassicsHeader setProgressResource(int resId) {
        mProgressView.setImageResource(resId);
        return this;
    }
}
