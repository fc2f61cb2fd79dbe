/*
 * Starts view animations from two animation resources, one rotating and one moving in a line. Each
 * uses a linear interpolator so the motion runs at a constant rate. The view is made visible
 * before the animation starts, so the animation can be seen even if the view was hidden.
 */
package com.obdera.yuanjian.phone.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.webcast.R;

public class AnimationUtil {

  /** 转圈圈动画 */
  public static void startRotateAnimation(Context context, View view) {
    Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tutorail_rotate);
    LinearInterpolator lin = new LinearInterpolator();
    operatingAnim.setInterpolator(lin);
    view.setVisibility(View.VISIBLE);
    view.startAnimation(operatingAnim);

  }

    /** 直线动画 */
    public static void startLinearAnimation(Context context, View view) {
        Animation linear = AnimationUtils.loadAnimation(context, R.anim.tutorail_linear);
        LinearInterpolator lin = new LinearInterpolator();
        linear.setInterpolator(lin);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(linear);

    }
}
