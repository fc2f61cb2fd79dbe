// Stands for SmartRefreshLayout 1.x's api.DefaultRefreshFooterCreator under its obfuscated name c.a_2:
// makes the footer of every SmartRefreshLayout that has none (a = createRefreshFooter).
package com.scwang.smartrefresh.layout.c;

import android.content.Context;

public interface a_2 {
    f_2 a(Context context, j layout);
}
