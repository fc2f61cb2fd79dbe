package com.obdera.yuanjian.taskutil;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Shows a view (a count tip) when started and hides it once the time is up.
 */
public class VisibilityCountDownTimer extends CountDownTimer {

    private final View view;

    public VisibilityCountDownTimer(long millisInFuture, long countDownInterval, View view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        view.setVisibility(View.GONE);
    }
}
