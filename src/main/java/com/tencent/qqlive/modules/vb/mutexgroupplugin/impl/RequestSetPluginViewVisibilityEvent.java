/*
 * Intent event addressed to the mutex group plugin. VMTMutexGroupReceiver reads both fields and
 * hands them to the plugin's setMutexViewVisibility.
 */
package com.tencent.qqlive.modules.vb.mutexgroupplugin.impl;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * 请求互斥组插件按互斥规则设置一个插件视图的可见性。
 */
public class RequestSetPluginViewVisibilityEvent implements IVMTIntentEvent {
    private final VMTBaseViewModel mViewModel;
    /**
     * Forwarded unchanged; this class does no range check on the visibility value.
     */
    private final int mVisibility;

    public RequestSetPluginViewVisibilityEvent(VMTBaseViewModel viewModel, int visibility) {
        mViewModel = viewModel;
        mVisibility = visibility;
    }

    public VMTBaseViewModel getViewModel() {
        return mViewModel;
    }

    public int getVisibility() {
        return mVisibility;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return VMTMutexGroupPlugin.class;
    }
}
