// Stands for SmartRefreshLayout 1.x's api.RefreshLayout (library not served): the layout as the
// header/footer creators see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** The header's background colour, then its accent (spinner) colours. */
    RefreshLayout setPrimaryColorsId(int... primaryColorIds);

    /** In dp: the pull distance that starts a refresh. */
    RefreshLayout setHeaderHeight(float dp);
}
