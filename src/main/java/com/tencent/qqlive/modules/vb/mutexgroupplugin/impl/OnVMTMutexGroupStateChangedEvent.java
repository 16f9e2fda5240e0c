/*
 * Carries each mutex group's currently shown view, keyed by group name, as a state event sent by
 * the mutex group plugin.
 */
package com.tencent.qqlive.modules.vb.mutexgroupplugin.impl;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

import java.util.Map;

/**
 * 互斥组中正在显示的视图发生了变化。
 */
public class OnVMTMutexGroupStateChangedEvent implements IVMTStateEvent {
    /**
     * Kept as the constructor received it, with no copy, so listeners share the caller's map.
     */
    public final Map<String, MutexGroupView> mutexGroupState;

    public OnVMTMutexGroupStateChangedEvent(Map<String, MutexGroupView> mutexGroupState) {
        this.mutexGroupState = mutexGroupState;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return VMTMutexGroupPlugin.class;
    }
}
