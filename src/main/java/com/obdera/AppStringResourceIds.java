package com.obdera;

import com.obdera.yuanjian.R;

/**
 * 字符串资源 id
 */
public final class AppStringResourceIds {
  /**
   * Build-time string resource id; it has to match the resources of the same build.
   */
  public static final int stringResId = R.style.BaseDialogTheme;
}
