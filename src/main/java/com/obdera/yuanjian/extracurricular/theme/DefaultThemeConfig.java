/*
 * Supplies a fixed palette and fixed integer sizes for the ThemeConfig contract, and holds no
 * state. Each colour getter either parses a hex string with Color.parseColor on every call or
 * returns a Color constant. Editing one of those strings to a malformed value would throw
 * IllegalArgumentException only when that getter is called. The size, range and step getters
 * return literals.
 */
package com.obdera.yuanjian.extracurricular.theme;

import android.graphics.Color;

public class DefaultThemeConfig implements ThemeConfig {

    /**
     * Parses the same string as lineColor, so the two always return equal values.
     */
    @Override
    public int getDividerColor() {
        return Color.parseColor("#CBCBCB");
    }

    @Override
    public int getTextColorPrimary() {
        return Color.parseColor("#404040");
    }

    @Override
    public int getTextColorDark() {
        return Color.parseColor("#000000");
    }

    @Override
    public int getGreenColor() {
        return Color.parseColor("#80C900");
    }

    /**
     * Returns the same value as getTextColorDark, because both parse one string.
     */
    @Override
    public int getBlackColor() {
        return Color.parseColor("#000000");
    }

    @Override
    public int getTealColor() {
        return Color.parseColor("#38C0C3");
    }

    @Override
    public int getOrangeColor() {
        return Color.parseColor("#F46A3F");
    }

    @Override
    public int getWhiteColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    public int getMaxProgress() {
        return 100;
    }

    @Override
    public int getMinValue() {
        return 0;
    }

    @Override
    public int getStep() {
        return 1;
    }

    @Override
    public int getSpacing() {
        return 8;
    }

    @Override
    public int getTextSize() {
        return 30;
    }

    @Override
    public int selectedBgColor() {
        return Color.parseColor("#3FA6F7");
    }

    /**
     * Uses the Color.WHITE constant instead of parsing, but it matches getWhiteColor because
     * parseColor gives a six-digit string full alpha.
     */
    @Override
    public int selectedTextColor() {
        return Color.WHITE;
    }

    @Override
    public int todayTextColor() {
        return Color.parseColor("#3FA6F7");
    }

    @Override
    public int normalTextColor() {
        return Color.parseColor("#404040");
    }

    @Override
    public int infoTextColor() {
        return Color.parseColor("#FF9800");
    }

    @Override
    public int decorColor() {
        return Color.parseColor("#FF9800");
    }

    @Override
    public int lineColor() {
        return Color.parseColor("#CBCBCB");
    }

    @Override
    public int dateTextSize() {
        return 40;
    }

    @Override
    public int infoTextSize() {
        return 24;
    }

    @Override
    public int decorRadius() {
        return 6;
    }
}
