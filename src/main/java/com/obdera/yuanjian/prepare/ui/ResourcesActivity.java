package com.obdera.yuanjian.prepare.ui;

/**
 * Kinds of the resource bank; the type lists of the bank are cached and requested by these
 * numbers (the bank's "bankType": 1 resources, 2 classroom activities).
 */
public class ResourcesActivity {
    public static final int ACTIVITY_TYPE = 2;
}
