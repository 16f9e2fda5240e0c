/*
 * Builds plugin instances from a plugin item. It first asks the shared reuse pool for an instance
 * and falls back to reflective construction. It then gives the plugin a receiver and a view
 * config, built from the classes the item names. A pooled instance keeps its receiver and view
 * config when their classes already match the item. Reflection failures are logged and turned into
 * null outside debug builds, and thrown as VMTReflectCreatePluginException in debug builds. The
 * two install methods hand plugins back to the same pool.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerTraceUtils;

import java.util.Collection;

/*
 * VMT 的插件创建类
 * 1. 从PluginReusePool里拿对象，如果没有可重用的就用反射创建
 * 2. VMT Plugin 的 ViewConfig创建，每个创建的的Plugin对应一个ViewConfig，ViewConfig就是vmt配置的外部view，是一个一对一的关系
 * 3. VMT Plugin 的 Receiver创建，每个创建的的Plugin对应一个Receiver，也是一个一对一的关系
 */
public class VMTPluginCreator {

    @SuppressWarnings("rawtypes")
    public static VMTBasePlugin<?, ?, ?> createPlugin(final VMTPluginItem item) {
        VMTBasePlugin plugin = PluginReusePool.getInstance().take(item);
        if (plugin != null) { //从复用池中使用实例
            // Classes are compared by identity. For example, a pooled plugin whose receiver class
            // already equals the item's keeps its receiver, and only the view config may be
            // rebuilt.
            if (plugin.getExternalReceiverClass() != item.getPluginReceiverClass()) {
                plugin.setReceiver(createReceiver(item));
            }
            if (plugin.getExternalViewConfigClass() != item.getPluginViewConfigClass()) {
                plugin.setViewConfig(createViewConfig(item));
            }
            return plugin;
        }

        VMTPlayerTraceUtils.beginSection("createPlugin_" + item.getPluginClass().getSimpleName());
        // May return null outside debug builds. The receiver and view config are then skipped, and
        // null is returned to the caller.
        plugin = newPluginInstance(item); //创建插件
        if (plugin != null) {
            VMTBasePluginViewConfig viewConfig = createViewConfig(item); //创建插件View配置
            plugin.setReceiver(createReceiver(item));
            plugin.setViewConfig(viewConfig);
        }
        VMTPlayerTraceUtils.endSection();
        return plugin;
    }

    @SuppressWarnings("rawtypes")
    private static VMTBasePlugin newPluginInstance(final VMTPluginItem item) {
        Class<? extends VMTBasePlugin> pluginClass = item.getPluginClass();
        try {
            // Needs an accessible no-argument constructor. Any exception from construction goes to
            // the catch below.
            return pluginClass.newInstance();
        } catch (Exception e) {
            if (!VMTPlayerInitConfig.getIsDebug()) {
                VMTPlayerLogger.e("VMTPluginCreator", "createPlugin" + pluginClass + "error.", e);
                return null;
            }
            throw new VMTReflectCreatePluginException(pluginClass, e);
        }
    }

    public static VMTBasePluginReceiver<?> createReceiver(final VMTPluginItem item) {
        Class<? extends VMTBasePluginReceiver<?>> pluginReceiverClass = item.getPluginReceiverClass();
        VMTBasePluginReceiver<?> receiver = null;
        // An item without a receiver class gets a null receiver. This is not an error.
        if (pluginReceiverClass != null) {
            try {
                receiver = pluginReceiverClass.newInstance();
            } catch (Exception e) {
                if (!VMTPlayerInitConfig.getIsDebug()) {
                    VMTPlayerLogger.e("VMTPluginCreator", "createReceiver " + pluginReceiverClass + "error.", e);
                    return null;
                }
                throw new VMTReflectCreatePluginException(pluginReceiverClass, e);
            }
        }
        return receiver;
    }

    public static VMTBasePluginViewConfig createViewConfig(final VMTPluginItem item) {
        Class<? extends VMTBasePluginViewConfig> pluginViewConfigClass = item.getPluginViewConfigClass();
        VMTBasePluginViewConfig viewConfig = null;
        // A null class yields a null view config, just as createReceiver does for receivers.
        if (pluginViewConfigClass != null) {
            try {
                viewConfig = pluginViewConfigClass.newInstance();
            } catch (Exception e) {
                if (!VMTPlayerInitConfig.getIsDebug()) {
                    VMTPlayerLogger.e("VMTPluginCreator", "createReceiver " + pluginViewConfigClass + "error.", e);
                    return null;
                }
                throw new VMTReflectCreatePluginException(pluginViewConfigClass, e);
            }
        }
        return viewConfig;
    }

    @SuppressWarnings("rawtypes")
    public static void installPlugin(VMTBasePlugin plugin) {
        // A plugin still reporting installed is not put back into the pool.
        if (!plugin.isInstalled()) {
            PluginReusePool.getInstance().recycle(plugin);
        }
    }

    public static void installPlugins(Collection<VMTBasePlugin> plugins) {
        // The whole collection is passed to recycleAll, without the isInstalled check that
        // installPlugin makes.
        PluginReusePool.getInstance().recycleAll(plugins);
    }
}
