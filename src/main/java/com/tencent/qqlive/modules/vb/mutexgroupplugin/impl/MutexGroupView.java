/*
 * Base for a view that joins mutex groups: it holds the bound player view, and realSetVisibility
 * applies a visibility to it and then calls onVisibilityChanged, doing nothing when no view is
 * bound.
 */
package com.tencent.qqlive.modules.vb.mutexgroupplugin.impl;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

public abstract class MutexGroupView {

    /**
     * 互斥视图的名称，用于标识互斥视图和设置互斥规则
     */
    public String getDefaultViewIdentify() {
        return null;
    }

    protected VMTBaseView<? extends VMTBaseViewModel> mBindingView;

    final void realSetVisibility(int visibility) {
        if (mBindingView != null) {
            mBindingView.setVisibility(visibility);
            onVisibilityChanged(visibility);
        }
    }

    protected void onVisibilityChanged(int visibility) {

    }
}
