// Stands for SmartRefreshLayout 1.x's api.RefreshFooter under its obfuscated name c.f_2.
package com.scwang.smartrefresh.layout.c;

public interface f_2 {
}
