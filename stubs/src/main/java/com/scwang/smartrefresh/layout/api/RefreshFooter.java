// Replacement for SmartRefreshLayout 1.1 (not served): a pull-up (load more) footer. Own code.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows or clears the "no more data" state; returns whether the footer handles it. */
    boolean setNoMoreData(boolean noMoreData);
}
