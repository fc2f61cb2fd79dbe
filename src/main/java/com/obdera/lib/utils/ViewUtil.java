package com.obdera.lib.utils;

/**
 * 屏幕与控件尺寸, 见 com.obdera.util.ScreenUtil
 */
public class ViewUtil extends com.obdera.util.ScreenUtil {
}
