/*
 * Declares every colour, size and numeric limit a drawn view asks for, so one implementation
 * restyles the views without any change to their drawing code. The later methods serve a grid of
 * days that marks a selected day, today, mark text and a task dot.
 */
package com.obdera.yuanjian.extracurricular.theme;

/**
 * Colours and numeric limits of the extracurricular screens' drawn widgets.
 */
public interface ThemeConfig {

    /**
     * Colours come back as plain ints. Nothing here says whether they are packed colours or
     * resource ids, so implementations and callers must agree.
     */
    int getDividerColor();

    int getTextColorPrimary();

    int getTextColorDark();

    int getGreenColor();

    int getBlackColor();

    int getTealColor();

    int getOrangeColor();

    int getWhiteColor();

    int getMaxProgress();

    int getMinValue();

    int getStep();

    int getSpacing();

    int getTextSize();

    /** background of the selected day */
    int selectedBgColor();

    /** number of the selected day */
    int selectedTextColor();

    /** number of today */
    int todayTextColor();

    /** number of the other days */
    int normalTextColor();

    /** mark text under a day */
    int infoTextColor();

    /** dot of a day that holds tasks */
    int decorColor();

    /** lines between the weeks */
    int lineColor();

    /** size of the day numbers (px) */
    int dateTextSize();

    /** size of the mark text (px) */
    int infoTextSize();

    /** radius of the task dot (px) */
    int decorRadius();
}
