package com.obdera;

/**
 * 资源 id
 */
public final class AppResourceIds {
  /**
   * Resource ids are build-time constants; they only stay valid while they match the resources the
   * app was built with.
   */
  public static final int firstResId = 2131099755;

  public static final int secondResId = 2131100093;

  public static final int thirdResId = 2131100101;
}
