/*
 * Builds an error panel in code: a centered text with an image drawn above it, placed above a
 * retry button in the middle of the layout. initContent creates both views, and every setter
 * except setLayoutVisible works on those two fields, so those setters need initContent to have run
 * first. The caller supplies the retry click action and may restyle text, button and image
 * afterwards.
 */
package com.obdera.yuanjian.course.data;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.widget.BaseRelativeLayout;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;

/**
 * 负责某个页面加载错误时显示的View LoadErrLayout.java
 */
public class LoadErrLayout extends BaseRelativeLayout {

    private TextView errText;
    private Button retryButton;

    public LoadErrLayout(Context context) {
        super(context);
    }

    public LoadErrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化错误文本
     */
    private void initErrText(Context context) {
        this.errText = new TextView(context);
        this.errText.setText("很抱歉,数据加载失败,请稍后重试");
        this.errText.setTextColor(Color.parseColor("#CCCCCC"));
        this.errText.setGravity(Gravity.CENTER);
        setLoadImage(R.drawable.load_err);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the text spans the full width and is as
        // tall as its content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                -1, -2);
        // Rule 2 is RelativeLayout.ABOVE, anchored on id 89, which initRetryButton gives the
        // button; the anchor is resolved at measure time, so the button may be added after the
        // text.
        layoutParams.addRule(2, 89);
        layoutParams.addRule(14);
        this.errText.setCompoundDrawablePadding(dpToPx(15));
        this.errText.setLayoutParams(layoutParams);
        addView(this.errText);
    }

    /**
     * 初始化Retry按钮
     */
    private void initRetryButton(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                -2, -2);
        // Rule 13 is CENTER_IN_PARENT; the 15 dp top margin also sets the gap to the text anchored
        // above the button.
        layoutParams.addRule(13);
        layoutParams.topMargin = dpToPx(15);
        this.retryButton = new Button(context);
        this.retryButton.setText("重试");
        this.retryButton.setLayoutParams(layoutParams);
        this.retryButton.setBackgroundColor(getResources().getColor(R.color.c_title_bar_bg_color));
        // This id has to stay 89 to match the ABOVE rule set on the error text.
        this.retryButton.setId(89);
        this.retryButton.setTextColor(-1);
        addView(this.retryButton);
    }

    /**
     * 初始化view
     */
    @Override
    protected void initContent(Context context) {
        initErrText(context);
        initRetryButton(context);
    }

    /**
     * 设置LoadErrLayout是否显示
     */
    public void setLayoutVisible(boolean visible) {
        // GONE removes the whole panel from layout, so surrounding views take its space.
        if (visible) {
            // 显示布局
            setVisibility(View.VISIBLE);
        } else {
            // 隐藏布局
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置Retry按钮的单击事件
     */
    public void setRetryClickListener(
            // 参数为点击事件的监听器
            View.OnClickListener listener) {
        this.retryButton.setOnClickListener(listener);
    }

    /**
     * 设置Retry按钮是否显示
     */
    public void setRetryVisible(boolean visible) {
        // INVISIBLE, not GONE, keeps the button's space, so the text anchored above it stays in
        // place when the button is hidden.
        if (visible) {
            // 显示Retry按钮
            this.retryButton.setVisibility(View.VISIBLE);
        } else {
            // 隐藏Retry按钮
            this.retryButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置错误文本的内容
     */
    public void setErrText(CharSequence text) {
        this.errText.setText(text);
    }

    /**
     * 根据资源id设置错误文本的内容
     */
    public void setErrText(int textResId) {
        this.errText.setText(ScreenUtil.getStringById(textResId));
    }

    /**
     * 设置错误文本的字体大小
     */
    public void setErrTextSize(float size) {
        // The size is scaled by ScreenUtil.scaleX over ScreenUtil.density before setTextSize reads
        // it as sp; for example 20 with scaleX 1.5 and density 3 gives 10.
        this.errText.setTextSize(
                size * ScreenUtil.scaleX / ScreenUtil.density);
    }

    /**
     * 设置错误文本的文字颜色
     */
    public void setErrTextcolor(int color) {
        this.errText.setTextColor(color);
    }

    /**
     * 设置加载图片资源id
     */
    public void setLoadImage(int drawableResId) {
        this.errText.setCompoundDrawablesWithIntrinsicBounds(
                null, ScreenUtil.getDrawableById(drawableResId), null, null);
    }

    /**
     * 设置Retry按钮的背景图片
     */
    public void setRetryImage(int backgroundResId) {
        this.retryButton.setBackgroundResource(backgroundResId);
    }

    /**
     * 设置Retry按钮的文本内容
     */
    public void setRetryText(CharSequence text) {
        this.retryButton.setText(text);
    }

    /**
     * 根据资源id设置Retry按钮的文本内容
     */
    public void setRetryText(int textResId) {
        this.retryButton.setText(ScreenUtil.getStringById(textResId));
    }

    /**
     * 设置Retry按钮的文字颜色选择器
     */
    public void setRetryTextColorSelector(int colorResId) {
        // Only a non-null state list replaces the color; otherwise the current text color stays.
        ColorStateList colorStateList = getContext().getResources().getColorStateList(colorResId);
        if (colorStateList != null) {
            this.retryButton.setTextColor(colorStateList);
        }
    }

    /**
     * 设置Retry按钮的字体大小
     */
    public void setRetryTextSize(float size) {
        this.retryButton.setTextSize(
                size * ScreenUtil.scaleX / ScreenUtil.density);
    }

    /**
     * 设置Retry按钮的字体颜色
     */
    public void setRetryTextcolor(int color) {
        this.retryButton.setTextColor(color);
    }
}
