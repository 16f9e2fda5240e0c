/*
 * Callers change a view's visibility through setViewVisibility and call onViewDetached when that
 * view goes away.
 */
package com.tencent.qqlive.modules.vb.mutexgroupplugin.impl;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * 布局管理通过它显示、隐藏插件视图，使同一互斥组内只有一个视图可见。
 */
public interface MutexGroupManager {
    void setViewVisibility(VMTBaseViewModel viewModel, int visibility);

    void onViewDetached(VMTBaseViewModel viewModel);
}
