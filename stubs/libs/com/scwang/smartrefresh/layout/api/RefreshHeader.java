// Stands for SmartRefreshLayout 1.x's api.RefreshHeader.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, unlike the library's, which declares methods the layout calls.
 */
public interface RefreshHeader {
}
