// Stands for SmartRefreshLayout 1.x's listener.OnRefreshListener under its obfuscated name f.d_2
// (d = onRefresh).
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.c.j;

public interface d_2 {
    void d(j refreshLayout);
}
