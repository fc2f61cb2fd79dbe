/*
 * Looks up child views by id and caches each result in a SparseArray stored as the parent view's
 * tag, so a given id is searched only once per parent.
 */
package com.obdera.yuanjian.common.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 在父 View 的 tag 中按 id 缓存子 View，避免重复 findViewById
 */
public class ViewFinder {

    public static <T extends View> T findCachedView(View parentView, int id) {
        // Assumes the parent's tag is either unset or this SparseArray; any other tag object makes
        // the cast throw ClassCastException.
        @SuppressWarnings("unchecked")
        SparseArray<View> cachedViews = (SparseArray<View>) parentView.getTag();

        if (cachedViews == null) {
            cachedViews = new SparseArray<>();
            parentView.setTag(cachedViews);
        }

        View cachedView = cachedViews.get(id);
        // A null result is cached too, but get still returns null for it, so a missing id is
        // searched again on every call.
        if (cachedView == null) {
            cachedView = parentView.findViewById(id);
            cachedViews.put(id, cachedView);
        }

        @SuppressWarnings("unchecked")
        T typedView = (T) cachedView;
        return typedView;
    }
}
