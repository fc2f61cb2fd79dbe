/*
 * A header row with a title, an optional description, an arrow and a divider, tracking whether it
 * is expanded or collapsed. A tap on the inflated row first tells the OnSpreadListener which state
 * is wanted. Then, unless responses are switched off, the row flips its own state through expand
 * or collapse, which recolor the title and swap the arrow. clickEnabled ignores taps entirely, and
 * responseEnabled leaves the state change to the listener.
 */
package com.obdera.yuanjian.exam.teacher.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.request.SelectorDrawableUtil;

/**
 * 可下拉展开的布局
 */
public class DownSpreadComponent extends RelativeLayout implements View.OnClickListener {

    private Context context;
    public DownSpreadComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
    private View root;
    private TextView title;
    private TextView desc;
    private ImageView arrow;
    private View divider;

    private OnSpreadListener listener;
    /**
     * expand and collapse act only when this differs from the target state.
     */
    private boolean spread;//是否展开
    private boolean clickEnabled = true;//点击事件是否释放
    private boolean responseEnabled = true;//展开收缩事件是否释放


    private void initView() {
        // Inflated without a parent, so the root attributes of the layout are not applied and the
        // row is added with default RelativeLayout parameters.
        root = View.inflate(context, R.layout.down_spread_component_layout, null);
        title = (TextView) root.findViewById(R.id.tv_title);
        desc = (TextView) root.findViewById(R.id.tv_desc);
        arrow = (ImageView) root.findViewById(R.id.iv_arrow);
        divider = root.findViewById(R.id.view_divider);

        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Taps are taken on the inflated row, not on this layout.
        root.setOnClickListener(this);
        this.addView(root);
    }

    /**
     * 设置箭头为向上状态
     */
    public void setArrowUpIcon() {
        SelectorDrawableUtil.setSelectorImage(context, arrow, R.drawable.arrow_up_purple, R.drawable.arrow_up_purple_pressed);
    }

    /**
     * 设置箭头为向下状态
     */
    public void setArrowDownIcon() {
        SelectorDrawableUtil.setSelectorImage(context, arrow, R.drawable.arrow_down_purple, R.drawable.arrow_down_purple_pressed);
    }

    /**
     * 设置箭头是否可见
     */
    public void setArrowVisible(boolean visible) {
        if (visible) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }
    }

    /**
     * 设置说明是否可见
     */
    public void setDescVisible(boolean visible) {
        if (visible) {
            desc.setVisibility(View.VISIBLE);
        } else {
            desc.setVisibility(View.GONE);
        }
    }

    /**
     * 设置分割线是否可见
     */
    public void setDividerVisible(boolean visible) {
        if (visible) {
            divider.setVisibility(View.VISIBLE);
        } else {
            // Hidden with INVISIBLE, unlike the arrow and description, which use GONE, so the
            // divider keeps its space.
            divider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 收起
     */
    public void collapse() {
        // Guarded, so calling it again on a collapsed row does not reset the color or icon.
        if (spread) {
            spread = false;
            setTitleColor(0xFF333333);
            setArrowDownIcon();
        }
    }

    public ImageView getArrow() {
        return arrow;
    }

    /**
     * 展开
     */
    public void expand() {
        if (!spread) {
            spread = true;
            setTitleColor(0xFF6ECA40);
            setArrowUpIcon();
        }
    }

    @Override
    public void onClick(View view) {
        // The listener gets the target state, the opposite of spread, before any local change, so
        // spread still holds the old value during its callback.
        if (clickEnabled) {
            if (null != listener) {//将点击回调给监听者
                listener.onSpreadChanged(DownSpreadComponent.this, !spread);
            }
            // With responses off, the state changes only if the listener calls expand, collapse or
            // setSpread.
            if (responseEnabled) {//自行处理展开收缩
                if (spread) {
                    collapse();
                } else {
                    expand();
                }
            }
        }
    }

    /**
     * 设置箭头icon
     *
     * @param drawable 图标
     */
    public void setArrowIcon(Drawable drawable) {
        arrow.setImageDrawable(drawable);
    }

    /**
     * 设置Desc文本
     *
     * @param desc 文本
     */
    public void setDesc(String desc) {
        this.desc.setText(desc);
    }

    /**
     * 设置可展开折叠布局监听
     *
     * @param listener 监听
     */
    public void setDownSpreadComponentListener(OnSpreadListener listener) {
        this.listener = listener;
    }

    /**
     * 设置可点击开关,默认可以点击
     *
     * @param using true 可以点击
     */
    public void setOnClick(boolean using) {
        this.clickEnabled = using;
    }

    /**
     * 设置可响应开关,默认可以响应
     *
     * @param using true 可以响应
     */
    public void setRespone(boolean using) {
        this.responseEnabled = using;
    }

    /**
     * 设置展开状态
     *
     * @param spread
     */
    public void setSpread(boolean spread) {
        // Only the flag changes. The title and arrow stay as they are, and a following expand or
        // collapse that matches this value does nothing.
        this.spread = spread;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * 设置字体颜色
     * @param color
     */
    public void setTitleColor(int color) {
        this.title.setTextColor(color);
    }

    /**
     * 展开布局监听
     */
    public interface OnSpreadListener {
        /**
         * toSpread is true when the tap asks to expand.
         */
        void onSpreadChanged(View view, boolean toSpread);
    }

    public DownSpreadComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

}
