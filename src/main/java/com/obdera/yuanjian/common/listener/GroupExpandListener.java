/*
 * Single-method callback, so a lambda can implement it.
 */
package com.obdera.yuanjian.common.listener;

/**
 * Told which group of an expandable list was just expanded.
 */
public interface GroupExpandListener {
    void onGroupExpanded(int groupPosition);
}
