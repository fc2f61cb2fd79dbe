/*
 * Holds two shared string keys, PopSelected and BottomSelected, as non-final statics.
 */
package com.obdera.yuanjian.taskutil;

public class SelectionConstants {
    public static String popSelected = "PopSelected";
    public static String bottomSelected = "BottomSelected";
}
