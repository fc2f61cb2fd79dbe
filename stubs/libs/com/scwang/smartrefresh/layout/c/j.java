// Stands for SmartRefreshLayout 1.x's api.RefreshLayout under its obfuscated name c.j (library not
// served): the layout as the header/footer creators see it.
package com.scwang.smartrefresh.layout.c;

public interface j {
    /** setPrimaryColorsId: the header's background colour, then its accent (spinner) colours. */
    j b(int... primaryColorIds);

    /** setHeaderHeight in dp: the pull distance that starts a refresh. */
    j d(float dp);
}
