/*
 * Carries the class of a plugin that was uninstalled. It implements neither the state nor the
 * intent event interface.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.event;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 一个插件已从播放器中卸载。
 */
public class OnVMTPluginUninstalledEvent {
    /**
     * Identifies the plugin by class only, not by instance.
     */
    private final Class<? extends VMTBasePlugin> mPluginClass;

    public OnVMTPluginUninstalledEvent(Class<? extends VMTBasePlugin> pluginClass) {
        mPluginClass = pluginClass;
    }

    public Class<? extends VMTBasePlugin> getPluginClass() {
        return mPluginClass;
    }
}
