// Stands for SmartRefreshLayout 1.x's api.RefreshHeader under its obfuscated name c.g_2.
package com.scwang.smartrefresh.layout.c;

public interface g_2 {
}
