// Replacement for SmartRefreshLayout 1.1 (not served): a pull-down header. Own code.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
