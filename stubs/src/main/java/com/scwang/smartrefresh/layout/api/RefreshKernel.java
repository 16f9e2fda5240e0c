// Replacement for SmartRefreshLayout 1.1 (not served): the layout as a header or footer may drive it. Own code.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();

    RefreshKernel setState(@NonNull RefreshState state);

    RefreshKernel moveSpinner(int spinner, boolean isDragging);
}
