/*
 * Holds the extra key under which reminder broadcasts carry their title, read by OneShotAlarm.
 */
package com.obdera.yuanjian.phone.receiver;

/**
 * 提醒广播中传递标题所用的 Intent extra 键
 */
public class IntentExtras {
    public static String extraKey = "EXTRA";
}
