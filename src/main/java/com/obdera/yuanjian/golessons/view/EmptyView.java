/*
 * Centered vertical placeholder that inflates the empty-data layout into itself and lets callers
 * change its message text.
 */
package com.obdera.yuanjian.golessons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;

public class EmptyView extends LinearLayout {

    private TextView noDataTextView;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // attachToRoot set to true adds the layout's views as children of this LinearLayout, so
        // the gravity and orientation set above apply to them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_empty_data, this, true);
        noDataTextView = findViewById(R.id.empty_tv_message);
    }

    public void setNoDataDesc(String desc) {
        // The text view is null only when the layout has no view with that id, and then the call
        // does nothing.
        if (noDataTextView != null) {
            noDataTextView.setText(desc);
        }
    }
}
