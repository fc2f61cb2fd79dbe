package com.obdera.frame.widget;

/**
 * 短时间提示, 见 ToastUtil
 */
public class FrameToast extends ToastUtil {
}
