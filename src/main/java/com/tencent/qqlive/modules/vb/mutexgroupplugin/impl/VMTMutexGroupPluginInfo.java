/*
 * Exposes the mutex group plugin's per-group shown views to other code as copies.
 */
package com.tencent.qqlive.modules.vb.mutexgroupplugin.impl;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 互斥组插件的共享信息：每个互斥组当前正在显示的视图。
 */
public class VMTMutexGroupPluginInfo extends VMTBasePluginInfo {
    private final Map<String, MutexGroupView> mMutexViews;

    /**
     * Keeps the owner's map by reference, so each snapshot reflects the map's contents at call
     * time.
     */
    VMTMutexGroupPluginInfo(Map<String, MutexGroupView> mutexViews) {
        mMutexViews = mutexViews;
    }

    /**
     * 当前状态的快照，key 为互斥组名。
     */
    public Map<String, MutexGroupView> getMutexGroupState() {
        // A fresh HashMap per call, so edits to the result never reach the plugin's map.
        return new HashMap<>(mMutexViews);
    }
}
