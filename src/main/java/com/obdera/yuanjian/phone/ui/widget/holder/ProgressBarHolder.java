/*
 * Draws a stepped progress bar of up to ten square images, plus an indicator and a percent label
 * that animate toward a value. setProgress clears the bar and works out the step count. For 10
 * percent or less it draws the one step at once. Otherwise handler messages add steps one by one
 * every 333 ms, and 500 ms in they start the indicator and label animations. reset cancels queued
 * messages, so steps from an earlier run are not added to a new one.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;

public class ProgressBarHolder extends ItemViewHolder<String, Object>{

    Context context;
    /**
     * Milliseconds. Steps arrive every duration*2/3, which is 333 ms by integer division, and both
     * animations last totalSteps*duration, e.g. 2000 ms for four steps.
     */
    private static int duration = 500;
    LinearLayout container;
    int currentStep = 0;
    int totalSteps = 0;
    ImageView indicator;
    LinearLayout.LayoutParams indicatorParams;
    TextView percentText;
    /**
     * Last value given to setProgress. Passing the same value again is ignored, so a running
     * animation is not restarted.
     */
    int lastProgress = -1;

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 40:
                    animateProgress(msg.arg1);
                    break;
                case 60:
                    addStepView(60);
                    break;
                case 90:
                    // Each message adds one full step and reposts itself until the last step is
                    // due. For 35 percent (four steps), three full steps come first. The fourth is
                    // the small bottom-aligned kind, because 35 % 10 is not 0.
                    int progress = msg.arg1;
                    int maxStep = totalSteps - 1;
                    if(currentStep < maxStep) {
                        currentStep ++;
                        addStepView(90);
                        sendDelayedMessage(what, progress, duration * 2 / 3);
                    }else if(currentStep == maxStep) {
                        currentStep ++;
                        addStepView(progress % 10 == 0 ? 90 : 60);
                    }
                    break;
            }
        }
    };

    public ProgressBarHolder(Context context) {
        super(View.inflate(context, R.layout.progress_bar_layout, null));
        container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        indicator = (ImageView) itemView.findViewById(R.id.iv_indicator);
        percentText = (TextView) itemView.findViewById(R.id.tv_value);
        indicatorParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        reset();
        this.context = context;
    }

    private void addStepView(int type) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView iv = new ImageView(context);
        if(type == 60) {
            layoutParams.gravity = Gravity.BOTTOM;
            iv.setBackgroundResource(R.drawable.progressbar_30);
        }else {
            iv.setBackgroundResource(R.drawable.progressbar_50);
        }
        layoutParams.rightMargin = ScreenUtil.dpToPx(5);
        layoutParams.leftMargin = ScreenUtil.dpToPx(5);
        // Steps are square: a tenth of the container width minus the two 5 dp margins, so ten
        // steps fill the width. A 1000 px container at 3x density gives 100 - 30 = 70 px. Before
        // the container is laid out its width is 0.
        layoutParams.width = layoutParams.height = container.getWidth() / 10 - ScreenUtil.dpToPx(10);
        iv.setLayoutParams(layoutParams);
        container.addView(iv);
    }

    private void reset() {
        handler.removeCallbacksAndMessages(null);
        container.removeAllViews();
        percentText.setText("0%");
        currentStep = 0;
        indicatorParams.leftMargin = 0;
    }

    /** 延迟发送消息 */
    private void sendDelayedMessage(int type, int progress, long delay) {
        Message msg = handler.obtainMessage(type, progress, progress);
        handler.sendMessageDelayed(msg, delay);
    }

    private void animateProgress(final int progress) {
        // Waits for the next layout pass so that the child and indicator widths are measured. The
        // listener removes itself, so the animations start only once.
        indicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View childAt = container.getChildAt(0);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                int leftMargin = lp.leftMargin;
                int rightMargin = lp.rightMargin;
                int itemWidth = childAt.getMeasuredWidth();
                int indicatorWidth = indicator.getMeasuredWidth();
                int total = leftMargin + rightMargin + itemWidth;
                // The target left margin centres the indicator over the last step. With 10 px
                // margins, 60 px steps, a 20 px indicator and four steps, this gives 80*3 + 10 +
                // 30 - 10 = 270.
                final int value = total * (totalSteps - 1) + leftMargin + itemWidth / 2 - indicatorWidth / 2;
                indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ValueAnimator indicatorAnimator = ValueAnimator.ofInt(0, value);
                indicatorAnimator.addUpdateListener(moveListener);
                indicatorAnimator.setDuration(totalSteps * duration);
                indicatorAnimator.start();

                ValueAnimator percentAnimator = ValueAnimator.ofInt(0, progress);
                percentAnimator.addUpdateListener(percentListener);
                percentAnimator.setDuration(totalSteps * duration);
                percentAnimator.start();
            }
        });
    }

    ValueAnimator.AnimatorUpdateListener moveListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            indicatorParams.leftMargin = (int) animation.getAnimatedValue();
            indicator.setLayoutParams(indicatorParams);
        }
    };

    ValueAnimator.AnimatorUpdateListener percentListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            percentText.setText(value + "%");
        }
    };

    public void setProgress(int percent) {
        if(lastProgress == percent) {
            return;
        }
        lastProgress = percent;
        reset();

        // Values from 0 to 10 use one step added right away. 10 shows a full step, 1 to 9 show a
        // small one, and 0 shows a small one that is hidden. Negative values only clear the bar.
        if(percent >= 0 && percent <= 10) { // 0-10
            totalSteps = 1;
            addStepView(percent == 0 ? 60 : (percent % 10 == 0 ? 90 : 60));
            animateProgress(percent);
            if (percent == 0) {
                container.getChildAt(0).setVisibility(View.INVISIBLE);
            }
        }else if(percent > 10) { // 10-100
            // Values above 100 are clamped to 100, which gives ten full steps. Otherwise the count
            // is percent/10 rounded up, e.g. 35 gives 4.
            if(percent >= 100) {
                percent = 100;
            }
            if(percent == 100) {
                totalSteps = 10;
            }else {
                totalSteps = percent % 10 == 0 ? percent / 10 : percent / 10 + 1;
            }
            // 添加进度条step
            sendDelayedMessage(90, percent, duration * 2 / 3);
            // 添加指示器：动画
            sendDelayedMessage(40, percent, duration);
        }

        container.invalidate();
    }

}
