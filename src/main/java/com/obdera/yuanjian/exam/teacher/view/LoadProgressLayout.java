/*
 * A layout that shows a loading spinner. Both constructors go through initContext, which stores
 * the context and inflates layout_load straight into this view. It then sets the progress bar's
 * indeterminate drawable to one_load.
 */
package com.obdera.yuanjian.exam.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;

/**
 * 加载自定义布局
 */
public class LoadProgressLayout extends RelativeLayout {
    private ProgressBar progressBar;

    public LoadProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContext(context);
    }

    private void initContext(Context context) {
        // Must be set before initProgressBar, which inflates with this context.
        this.context = context;
        initProgressBar();
    }

    private Context context;

    /**
     * 初始化加载圈
     */
    private void initProgressBar() {
        // Inflated into this layout. Only the progress bar's drawable is configured.
        View root = View.inflate(context, R.layout.layout_load, this);
        // Given a parent, inflate returns that parent, so root is this layout and the lookup
        // searches the inflated children.
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        progressBar.setIndeterminateDrawable(ScreenUtil.getDrawableById(R.drawable.one_load));
    }

    public LoadProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

}
