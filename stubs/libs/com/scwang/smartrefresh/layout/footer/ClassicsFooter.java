// Stands for SmartRefreshLayout 1.x's footer.ClassicsFooter: the classic footer, a progress image
// beside a title.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final ImageView mProgressView;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mProgressView = new ImageView(context);
        TextView title = new TextView(context);
        // The title stays fixed here. The library's footer changes it as loading starts and ends.
        title.setText("上拉加载更多");
        addView(mProgressView);
        addView(title);
    }

    /** In dp. */
    public ClassicsFooter setDrawableSize(float dp) {
        int size = (int) (dp * getResources().getDisplayMetrics().density);
        mProgressView.setLayoutParams(new LayoutParams(size, size));
        return this;
    }
}
