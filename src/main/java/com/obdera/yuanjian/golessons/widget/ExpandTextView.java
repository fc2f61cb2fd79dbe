/*
 * Builds a vertical block of four children in code: a title, a body text that a tap toggles
 * between three lines with a trailing ellipsis and no limit, a clickable attachment row that
 * starts hidden, and a divider line that starts 0 high. The setters only change those children,
 * and bindContent gives the attachment row its label and a click that passes the stored arguments
 * to ResourceOpenHelper.
 */
package com.obdera.yuanjian.golessons.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;

/**
 * 活动说明：标题、可展开/收起的说明文字、分隔线和附件行（点击打开附件）。
 */
public class ExpandTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 3;

    private final TextView titleView;
    private final TextView contentView;
    private final View lineView;
    private final TextView locationView;
    /**
     * Whether the body is shown in full; starts false to match the three-line limit set below, and
     * is flipped only by the body's click listener.
     */
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#FF333333"));
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.parseColor("#FF666666"));
        contentView.setMaxLines(COLLAPSED_LINES);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                // Integer.MAX_VALUE lifts the limit in practice; the ellipsize setting stays but
                // has nothing to cut once all lines fit.
                contentView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        locationView = new TextView(context);
        locationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        locationView.setTextColor(Color.parseColor("#FF2A8FE8"));
        // Hidden until setLocationVisibility(true), so a block without an attachment takes no
        // space.
        locationView.setVisibility(GONE);
        addView(locationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#FFEBEBEB"));
        // Height 0 keeps the line invisible until setLineViewHeight gives it pixels.
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setContentVisibility(boolean visible) {
        contentView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLocationVisibility(boolean visible) {
        locationView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Height is in pixels; the params are written back through setLayoutParams so the change
     * triggers a new layout.
     */
    public void setLineViewHeight(int height) {
        LayoutParams lp = (LayoutParams) lineView.getLayoutParams();
        lp.height = height;
        lineView.setLayoutParams(lp);
    }

    public void setLineMargin(int left, int right) {
        LayoutParams lp = (LayoutParams) lineView.getLayoutParams();
        lp.leftMargin = left;
        lp.rightMargin = right;
        lineView.setLayoutParams(lp);
    }

    /**
     * Only top and bottom padding change; left and right keep their current values.
     */
    public void setSpacing(int top, int bottom) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
    }

    /**
     * Shows the attachment's name; a click opens it like any resource of the lesson.
     */
    public void bindContent(final Activity activity, final String suffix, final String filePath, String fileName,
                            final String nodeId, final String resourceType, final String viSite) {
        // A null or empty fileName falls back to filePath as the label.
        locationView.setText(TextUtils.isEmpty(fileName) ? filePath : fileName);
        locationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are captured when bindContent runs; calling it again replaces the
                // listener with the new values.
                ResourceOpenHelper.getInstance().openResource(resourceType, viSite, filePath, suffix, nodeId, activity);
            }
        });
    }
}
