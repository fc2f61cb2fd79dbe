package com.obdera.frame.extra;

/**
 * 当前用户 uid 等设置, 见 AppPreferences
 */
public abstract class FramePreferences extends AppPreferences {
}
