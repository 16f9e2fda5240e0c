/*
 * Describes one plugin to load by its implementation class, with optional receiver and view-config
 * classes, and serves as a set key whose identity is the plugin class alone.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.config;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

import java.util.Objects;

public class VMTPluginItem {

    private final Class<? extends VMTBasePlugin<?, ?, ?>> mPluginClass;
    private final Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> mPluginReceiverClass;
    private final Class<? extends VMTBasePluginViewConfig> mPluginViewConfigClass;

    /**
     * Leaves the receiver and view config classes null, so their getters return null for such
     * items.
     */
    public VMTPluginItem(Class<? extends VMTBasePlugin<?, ?, ?>> pluginClass) {
        mPluginClass = pluginClass;
        mPluginReceiverClass = null;
        mPluginViewConfigClass = null;
    }

    public VMTPluginItem(Class<? extends VMTBasePlugin<?, ?, ?>> pluginClass,
                         Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> pluginReceiverClass,
                         Class<? extends VMTBasePluginViewConfig> pluginViewConfigClass) {
        mPluginClass = pluginClass;
        mPluginReceiverClass = pluginReceiverClass;
        mPluginViewConfigClass = pluginViewConfigClass;
    }

    /**
     * Only the plugin class is compared, so items differing just in receiver or view config class
     * are equal, which lets VMTPluginConfig replace an entry; a subclass instance never equals a
     * base instance because runtime classes must match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VMTPluginItem that = (VMTPluginItem) o;
        return Objects.equals(mPluginClass, that.mPluginClass);
    }

    public Class<? extends VMTBasePlugin> getPluginClass() {
        return mPluginClass;
    }

    public Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getPluginReceiverClass() {
        return mPluginReceiverClass;
    }

    public Class<? extends VMTBasePluginViewConfig> getPluginViewConfigClass() {
        return mPluginViewConfigClass;
    }

    /**
     * Hashes the same single field that equals compares, keeping equal items in one bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mPluginClass);
    }

    /**
     * Prints all three classes, so two equal items can print differently.
     */
    @Override
    public String toString() {
        return "VMTPluginItem{" +
                "Plugin=" + mPluginClass +
                ", Receiver=" + mPluginReceiverClass +
                ", ViewConfig=" + mPluginViewConfigClass +
                '}';
    }
}
