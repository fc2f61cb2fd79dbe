/*
 * Exposes three color resource ids from the generated R class as public constants.
 */
package com.obdera;

import com.obdera.yuanjian.R;

/**
 * 资源 id
 */
public final class AppResourceIds {
  public static final int firstResId = R.color.app_first_color;

  public static final int secondResId = R.color.app_second_color;

  public static final int thirdResId = R.color.app_third_color;
}
