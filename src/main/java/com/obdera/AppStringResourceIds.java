package com.obdera;

import com.obdera.yuanjian.R;

/**
 * 字符串资源 id
 */
public final class AppStringResourceIds {
  /**
   * The theme (a style resource) that BaseDialog is built with.
   */
  public static final int dialogThemeResId = R.style.BaseDialogTheme;
}
