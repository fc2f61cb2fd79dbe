package com.obdera.yuanjian.course.data;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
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

    /**
     * Both views are built in initView, so every setter below assumes initView has already run;
     * before that they would hit a null field.
     */
    private TextView errText;
    private Button retryButton;

    public LoadErrLayout(Context paramContext) {
        super(paramContext);
    }

    public LoadErrLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    /**
     * 初始化错误文本
     */
    private void initErrText(Context context) {
        this.errText = new TextView(context);
        this.errText.setText("很抱歉,数据加载失败,请稍后重试");
        this.errText.setTextColor(Color.parseColor("#CCCCCC"));
        // 17 is Gravity.CENTER.
        this.errText.setGravity(17);
        // Must run after errText is created, because setLoadImage draws onto errText as its top
        // compound drawable.
        setLoadImage(R.drawable.load_err);
        // MATCH_PARENT width and WRAP_CONTENT height.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
                -1, -2);
        // Rule 2 is ABOVE, anchored on id 89, which initRetryButton later assigns to the retry
        // button, so the text sits above the button.
        localLayoutParams.addRule(2, 89);
        // Rule 14 is CENTER_HORIZONTAL.
        localLayoutParams.addRule(14);
        this.errText.setCompoundDrawablePadding(dpToPx(15));
        this.errText.setLayoutParams(localLayoutParams);
        addView(this.errText);
    }

    /**
     * 初始化Retry按钮
     */
    private void initRetryButton(Context context) {
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
                -2, -2);
        // Rule 13 is CENTER_IN_PARENT, so the button is centred and the error text stacks above
        // it.
        localLayoutParams.addRule(13);
        localLayoutParams.topMargin = dpToPx(15);
        this.retryButton = new Button(context);
        this.retryButton.setText("重试");
        this.retryButton.setLayoutParams(localLayoutParams);
        this.retryButton.setBackgroundColor(getResources().getColor(R.color.c_title_bar_bg_color));
        // This id has to match the ABOVE anchor used in initErrText; change both together.
        this.retryButton.setId(89);
        // -1 is opaque white as an ARGB int.
        this.retryButton.setTextColor(-1);
        addView(this.retryButton);
    }

    /**
     * 初始化view
     */
    @Override
    protected void initContent(Context context) {
        // The text is added before the button, yet its layout rule still finds id 89 because
        // RelativeLayout resolves rules at layout time.
        initErrText(context);
        initRetryButton(context);
    }

    /**
     * 设置LoadErrLayout是否显示
     */
    public void setLayoutVisible(boolean paramBoolean) {
        if (paramBoolean) {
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
            View.OnClickListener paramOnClickListener) {
        this.retryButton.setOnClickListener(paramOnClickListener);
    }

    /**
     * 设置Retry按钮是否显示
     */
    public void setRetryVisible(boolean paramBoolean) {
        if (paramBoolean) {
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
    public void setErrText(CharSequence paramCharSequence) {
        this.errText.setText(paramCharSequence);
    }

    /**
     * 根据资源id设置错误文本的内容
     */
    public void setErrText(int paramString) {
        this.errText.setText(ScreenUtil.getStringById(paramString));
    }

    /**
     * 设置错误文本的字体大小
     */
    public void setErrTextSize(float paramFloat) {
        // The size is scaled by scaleX over density; when the two are equal the value passes
        // through unchanged.
        this.errText.setTextSize(
                paramFloat * ScreenUtil.scaleX / ScreenUtil.density);
    }

    /**
     * 设置错误文本的文字颜色
     */
    public void setErrTextcolor(int paramInt) {
        this.errText.setTextColor(paramInt);
    }

    /**
     * 设置加载图片资源id
     */
    public void setLoadImage(int paramInt) {
        this.errText.setCompoundDrawablesWithIntrinsicBounds(
                null, ScreenUtil.getDrawableById(paramInt), null, null);
    }

    /**
     * 设置Retry按钮的背景图片
     */
    public void setRetryImage(int paramInt) {
        this.retryButton.setBackgroundResource(paramInt);
    }

    /**
     * 设置Retry按钮的文本内容
     */
    public void setRetryText(CharSequence paramCharSequence) {
        this.retryButton.setText(paramCharSequence);
    }

    /**
     * 根据资源id设置Retry按钮的文本内容
     */
    public void setRetryText(int paramString) {
        this.retryButton.setText(ScreenUtil.getStringById(paramString));
    }

    /**
     * 设置Retry按钮的文字颜色选择器
     */
    public void setRetryTextColorSelector(int paramInt) {
        ColorStateList localColorStateList = getContext().getResources().getColorStateList(paramInt);
        // The text colour is left as it was if no colour list is returned.
        if (localColorStateList != null) {
            this.retryButton.setTextColor(localColorStateList);
        }
    }

    /**
     * 设置Retry按钮的字体大小
     */
    public void setRetryTextSize(float paramFloat) {
        this.retryButton.setTextSize(
                paramFloat * ScreenUtil.scaleX / ScreenUtil.density);
    }

    /**
     * 设置Retry按钮的字体颜色
     */
    public void setRetryTextcolor(int paramInt) {
        this.retryButton.setTextColor(paramInt);
    }
}
