package com.obdera.frame.util;

/**
 * 屏幕与控件尺寸, 见 com.obdera.util.ScreenUtil
 */
public class ViewUtil extends com.obdera.util.ScreenUtil {
}
