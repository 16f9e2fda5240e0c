/*
 * Bridges the event bus to the mutex group plugin: each visibility request event is unpacked and
 * applied through the attached plugin.
 */
package com.tencent.qqlive.modules.vb.mutexgroupplugin.impl;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

import org.greenrobot.eventbus.Subscribe;

/**
 * 互斥组插件的收发站：执行视图可见性请求。
 */
public class VMTMutexGroupReceiver extends VMTBasePluginReceiver<VMTMutexGroupPlugin> {
    @Subscribe
    public void onRequestSetPluginViewVisibilityEvent(RequestSetPluginViewVisibilityEvent event) {
        mAttachedPlugin.setMutexViewVisibility(event.getViewModel(), event.getVisibility());
    }
}
