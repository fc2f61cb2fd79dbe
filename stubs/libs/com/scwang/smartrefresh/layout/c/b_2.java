// Stands for SmartRefreshLayout 1.x's api.DefaultRefreshHeaderCreator under its obfuscated name c.b_2:
// makes the header of every SmartRefreshLayout that has none (a = createRefreshHeader).
package com.scwang.smartrefresh.layout.c;

import android.content.Context;

public interface b_2 {
    g_2 a(Context context, j layout);
}
