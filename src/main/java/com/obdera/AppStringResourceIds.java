package com.obdera;

/**
 * 字符串资源 id
 */
public final class AppStringResourceIds {
  /**
   * Build-time string resource id; it has to match the resources of the same build.
   */
  public static final int stringResId = 2131755207;
}
