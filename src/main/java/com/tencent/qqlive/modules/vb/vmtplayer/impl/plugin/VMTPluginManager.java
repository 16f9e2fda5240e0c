/*
 * Manages the whole lifecycle of one player's plugins. installPlayer takes a config, drops map
 * plugins the config no longer lists, and makes sure a player plugin exists. It then installs, in
 * this order, the mutex-group plugin, the split-layout plugin, the player plugin, the configured
 * plugins and the page plugin. Each install registers receivers, views, shared info and data
 * sources with the player, and uninstallPlugin undoes these steps. Removed plugins go back to
 * VMTPluginCreator's reuse pool. A map from data-source class to plugins is built lazily and
 * drives notifyDataSourceChanged. Install and uninstall calls are bracketed by installationState
 * will/did calls.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.tencent.qqlive.modules.vb.mutexgroupplugin.impl.VMTMutexGroupPlugin;
import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTBasePagePlugin;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestReleasePlayerEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerCore;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.nullsafety.DetachedPlayerInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerTraceUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.splitlayout.VMTSplitLayoutPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class VMTPluginManager { //VMT Plugin生命周期的全局管理类

    private final VMTPlayerCore player;
    private final VMTMutexGroupPlugin mutexGroupPlugin;
    private final VMTSplitLayoutPlugin splitLayoutPlugin;
    private final VMTPlayerInstallationState installationState;
    // 要注意非空操作保护
    private final Map<Class, VMTBasePlugin> plugins;
    // 要注意非空操作保护
    private VMTBasePagePlugin pagePlugin;
    // 要注意非空操作保护
    @Nullable
    private VMTPlayerPlugin playerPlugin;
    // Stays null until the first notifyDataSourceChanged builds it. While it is null,
    // addToDataSourceMap and removeFromDataSourceMap do nothing. release sets it back to null.
    private Map<Class<? extends IVMTPluginDataSource>, List<VMTBasePlugin>> dataSourceMap;

    public VMTPluginManager(VMTPlayerCore player) {
        this.player = player;
        this.plugins = new HashMap<>();
        this.mutexGroupPlugin = new VMTMutexGroupPlugin();
        this.splitLayoutPlugin = new VMTSplitLayoutPlugin();

        this.installationState = new VMTPlayerInstallationState(player, this.player.getEventBus());
        // The installation state is exposed to the info center before any plugin is installed.
        player.getInfoCenter().injectPluginInfo(this.installationState);
    }

    // Visits the map plugins, then the player and page plugins. The mutex-group and split-layout
    // plugins are not visited, so the page attach/detach and data-source refresh calls built on
    // this skip them.
    private void forEachPlugin(Consumer<VMTBasePlugin> action) {
        for (VMTBasePlugin plugin : plugins.values()) {
            action.accept(plugin);
        }

        if (playerPlugin != null) {
            action.accept(playerPlugin);
        }

        if (pagePlugin != null) {
            action.accept(pagePlugin);
        }
    }

    private void applyConfig(VMTPluginConfig config) {
        installPluginToPlayer(this.mutexGroupPlugin);
        installPluginToPlayer(this.splitLayoutPlugin);

        // The surface-view flag is applied before the player plugin is installed below.
        if (config != null) {
            playerPlugin.setUseSurfaceView(config.isUseSurfaceView());
        }
        installPluginToPlayer(playerPlugin); // player plugin install

        // Items only create or refresh map entries here. Installing happens in the loop that
        // follows, so newly created plugins and kept ones both pass through installPluginToPlayer.
        if (config != null) {
            applyPluginItems(config);
        }

        for (VMTBasePlugin plugin : this.plugins.values()) {
            installPluginToPlayer(plugin);
        }
        applyPagePlugin(config);
    }

    private void removeFromDataSourceMap(VMTBasePlugin plugin) {
        if (this.dataSourceMap == null) {
            return;
        }
        final Class<? extends IVMTPluginDataSource> pluginDataType = plugin.getDataSourceType();
        if (pluginDataType == null) {
            return;
        }
        final List<VMTBasePlugin> plugins = this.dataSourceMap.get(pluginDataType);
        if (plugins == null) {
            return;
        }
        plugins.remove(plugin);
        // Empty lists are dropped, so the map only holds data-source classes that still have
        // users.
        if (plugins.size() == 0) {
            this.dataSourceMap.remove(pluginDataType);
        }
    }

    @SuppressWarnings("rawtypes")
    private void updateDataSource(VMTBasePlugin plugin) {
        final Class<? extends IVMTPluginDataSource> pluginDataSourceType = plugin.getDataSourceType();
        if (pluginDataSourceType != null) {
            // Asks the player for the current data source of the plugin's declared type. Plugins
            // without a type are skipped.
            IVMTPluginDataSource dataSource = this.player.getDataSource(plugin, pluginDataSourceType);
            resolveDataSourceType(plugin, dataSource);
        }
    }

    private void uninstallPlayer() {
        VMTPlayerLogger.i("VMTPluginManager", "VMTPluginManager.uninstallPlayer start", player);
        // The release request is posted while every plugin is still installed and registered.
        this.player.postEvent(new RequestReleasePlayerEvent());
        for (VMTBasePlugin plugin : plugins.values()) {
            uninstallPlugin(plugin);
        }
        uninstallPlugin(this.playerPlugin);
        uninstallPlugin(this.pagePlugin);
        uninstallPlugin(mutexGroupPlugin);
        uninstallPlugin(splitLayoutPlugin);

        this.pagePlugin = null;
        this.playerPlugin = null;

        // Only map plugins are returned to the reuse pool. The player and page plugins are dropped
        // by nulling their fields above, and the mutex-group and split-layout plugins stay in
        // their final fields to be installed again.
        VMTPluginCreator.installPlugins(plugins.values());
        this.plugins.clear();
        VMTPlayerLogger.i("VMTPluginManager", "VMTPluginManager.uninstallPlayer end", player);
    }

    public void installPlayer(VMTPluginConfig config) {
        VMTPlayerTraceUtils.beginSection("installPlayer");

        // The will/did pair runs even when no player plugin can be ensured, so observers always
        // see both calls.
        installationState.willPlayerInstall();
        if (ensurePlayerPlugin()) {
            removeUnusedPlugins(config);

            // Drops the current page plugin only when the config names neither its class nor the
            // same instance. For example, with page plugin A, a config item of class B and no
            // config instance, A is uninstalled and applyPagePlugin later creates B. A null config
            // keeps A.
            if (pagePlugin != null && config != null &&
                    !isPluginItemMatch(pagePlugin, config.getPagePluginItem()) &&
                    pagePlugin != config.getPagePlugin()) {
                uninstallPlugin(pagePlugin);
                pagePlugin = null;
            }

            applyConfig(config);
        }

        installationState.didPlayerInstall();

        VMTPlayerTraceUtils.endSection();
    }

    public VMTPlayerInfo getPlayerInfo() {
        if (playerPlugin != null) {
            return playerPlugin.getSharedInfo();
        }
        // Falls back to a shared detached info object, so callers receive a non-null value even
        // before install or after release.
        return DetachedPlayerInfo.getInstance();
    }

    public void attachAllToPage() {
        forEachPlugin(VMTPluginManager::attachPluginToPage);
    }

    public void detachAllFromPage() {
        forEachPlugin(VMTPluginManager::detachPluginFromPage);
    }

    public void release() {
        VMTPlayerLogger.i("VMTPluginManager", "VMTPluginManager.release", player);
        this.uninstallPlayer();
        this.dataSourceMap = null; // 在map里的插件都被清掉了
    }

    public void updateAllDataSources() {
        this.forEachPlugin(this::updatePluginDataSource);
    }

    private static void attachPluginToPage(VMTBasePlugin plugin) {
        VMTPlayerTraceUtils.beginSection("attachToPage_", plugin.getClass().getSimpleName());
        plugin.attachToPage();
        VMTPlayerTraceUtils.endSection();
    }

    private void recyclePlugin(@Nullable VMTBasePlugin plugin) {
        if (plugin == null) {
            return;
        }
        this.uninstallPlugin(plugin);

        // The current page and player plugins are uninstalled here but are not put in the reuse
        // pool.
        if (plugin != pagePlugin && plugin != playerPlugin) {
            VMTPluginCreator.installPlugin(plugin);
        }
    }

    /**
     * 卸载插件
     */
    private boolean uninstallPlugin(@Nullable VMTBasePlugin plugin) {
        // A null plugin or a negative install state means there is nothing to undo, and the method
        // returns false.
        if (plugin == null || plugin.getInstallState() < 0) {
            return false;
        }

        VMTPlayerTraceUtils.beginSection("uninstallPlugin_", plugin.getClass().getSimpleName());
        installationState.willUninstallPlugin(plugin.getClass());

        // The receiver and shared info are read before the detach calls run, and are then used for
        // unregistering afterwards.
        VMTBasePluginReceiver receiver = plugin.getReceiver();
        VMTBasePluginInfo sharedInfo = plugin.getSharedInfo();

        // Teardown mirrors installPluginToPlayer: detach hooks around removing observers, views
        // and interceptors, then data-source, info and event-bus cleanup.
        plugin.detachFromPlayerBefore();
        this.player.removeObservers(plugin);
        this.player.getViewManager().onPluginUninstalled(plugin); // view unregister
        this.player.getInterceptorChain().removePluginInterceptors(plugin); // intercept unregister
        plugin.detachFromPlayerAfter();

        removeFromDataSourceMap(plugin);
        this.player.getInfoCenter().invalidatePluginObservables(sharedInfo);

        if (plugin.getReceiver() != null) {
            this.player.getEventBus().unregister(receiver);
        }

        installationState.didUninstallPlugin();

        VMTPlayerTraceUtils.endSection();
        return true;
    }

    public String describePlugins() {
        StringBuilder build = new StringBuilder();
        LinkedList<VMTBasePlugin> allPlugins = new LinkedList<>();
        if (this.plugins != null) {
            allPlugins.addAll(plugins.values());
        }

        if (this.playerPlugin != null) {
            allPlugins.add(this.playerPlugin);
        }

        if (this.pagePlugin != null) {
            allPlugins.add(this.pagePlugin);
        }

        // One line per plugin, as SimpleName@hashCode. The mutex-group and split-layout plugins
        // are not listed.
        for (VMTBasePlugin plugin : allPlugins) {
            build.append(plugin.getClass().getSimpleName())
                    .append("@")
                    .append(plugin.hashCode())
                    .append("\n");
        }
        return build.toString();
    }

    private void addToDataSourceMap(@Nullable VMTBasePlugin plugin) {
        if (this.dataSourceMap == null || plugin == null) {
            return;
        }

        // Plugins without a data-source type are never put into the map.
        final Class<? extends IVMTPluginDataSource> pluginDataType = plugin.getDataSourceType();
        if (pluginDataType == null) {
            return;
        }

        List<VMTBasePlugin> plugins = this.dataSourceMap.get(pluginDataType);
        if (plugins == null) {
            plugins = new ArrayList<>();
            this.dataSourceMap.put(pluginDataType, plugins);
        }
        plugins.add(plugin);
    }

    /**
     * 判断指定的 plugin 和 pluginItem 是否匹配
     */
    private boolean isPluginItemMatch(VMTBasePlugin plugin, VMTPluginItem pluginItem) {
        // Exact class equality: a subclass of the item's plugin class does not match.
        return pluginItem != null && Objects.equals(pluginItem.getPluginClass(), plugin.getClass());
    }

    private void applyPagePlugin(@Nullable VMTPluginConfig config) {
        if (config == null) {
            return;
        }
        VMTBasePagePlugin pagePlugin = config.getPagePlugin(); // 通过 config 配置的页面plugin

        // A page plugin instance given in the config takes precedence over the page plugin item.
        if (pagePlugin != null) {
            this.pagePlugin = pagePlugin;
        } else {
            VMTPluginItem pagePluginItem = config.getPagePluginItem();
            if (pagePluginItem != null) {
                // An existing page plugin is kept and only updated from the item. installPlayer
                // has already cleared it if its class no longer matches.
                if (this.pagePlugin == null) {
                    this.pagePlugin = (VMTBasePagePlugin) VMTPluginCreator.createPlugin(pagePluginItem);
                } else {
                    updatePluginItem(this.pagePlugin, pagePluginItem);
                }
            }
        }

        // 安装
        if (this.pagePlugin != null) {
            installPluginToPlayer(this.pagePlugin);
        }
    }

    /**
     * add plugin item to plugins.
     * An existing plugin is refreshed with the item, otherwise a new plugin is created and installed.
     */
    public void addPlugin(VMTPluginItem pluginItem) {
        VMTPlayerLogger.i("VMTPluginManager", "VMTPluginManager.addPlugin: item= " + pluginItem, player);
        installationState.willPlayerInstall();

        // Looked up by the item's plugin class. An existing plugin is not reinstalled; only its
        // receiver and view config are swapped when their classes differ.
        VMTBasePlugin plugin = plugins.get(pluginItem.getPluginClass());
        if (plugin != null) { // 传入的参数 plugin 已经存在了
            refreshPlugin(plugin, pluginItem);
            installationState.didPlayerInstall();
            return;
        } else {
            plugin = VMTPluginCreator.createPlugin(pluginItem);
            // If creation fails outside debug builds, the map is left unchanged and nothing is
            // installed.
            if (plugin != null) {
                plugins.put(pluginItem.getPluginClass(), plugin);
                installPluginToPlayer(plugin);
            }
        }
        installationState.didPlayerInstall();
    }

    @NonNull
    public VMTSplitLayoutPlugin getSplitLayoutPlugin() {
        return splitLayoutPlugin;
    }

    // With a null config, containsInConfig returns false for every plugin, so every map plugin is
    // removed and recycled.
    private void removeUnusedPlugins(@Nullable VMTPluginConfig config) {
        // 遍历所有插件，检查它们的 Class 是否在 config 里，如果不存在，则直接回收它们，这样，在下一次插件安装时，会从复用池里取，或重新创建
        Iterator<Map.Entry<Class, VMTBasePlugin>> iterator = plugins.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Class, VMTBasePlugin> entry = iterator.next();
            VMTBasePlugin plugin = entry.getValue();
            if (!containsInConfig(plugin, config)) {
                // Removed through the iterator before recycling, so the map is not modified by
                // another path while it is being iterated.
                iterator.remove();
                recyclePlugin(plugin);
            }
        }
    }

    private static void detachPluginFromPage(VMTBasePlugin plugin) {
        VMTPlayerTraceUtils.beginSection("detachFromPage_", plugin.getClass().getSimpleName());
        plugin.detachFromPage();
        VMTPlayerTraceUtils.endSection();
    }

    private void updatePluginDataSource(VMTBasePlugin plugin) {
        VMTPlayerTraceUtils.beginSection("updatePluginDataSource_", plugin.getClass().getSimpleName());
        updateDataSource(plugin);
        VMTPlayerTraceUtils.endSection();
    }

    /**
     * 更新插件的数据源
     *
     * @param pluginClass          插件class
     * @param pluginExternalSource 插件数据源
     * @return 数据源 class
     */
    @Nullable
    public Class<? extends IVMTPluginDataSource> resolveDataSourceTypeFor(Class<? extends VMTBasePlugin> pluginClass,
                                                                          IVMTPluginDataSource pluginExternalSource) {
        // Only map plugins are searched, by exact key. The player, page, mutex-group and
        // split-layout plugins return null here.
        VMTBasePlugin<?, ?, ?> plugin = this.plugins.get(pluginClass);
        if (plugin != null) {
            return resolveDataSourceType(plugin, pluginExternalSource);
        }
        return null;
    }

    public VMTBasePlugin<?, ?, ?> removePlugin(Class<?> pluginClass) {
        VMTPlayerLogger.i("VMTPluginManager", "VMTPluginManager.removePlugin: plugin=" + pluginClass.getSimpleName(), player);
        // 如果有，先从集合中删除
        VMTBasePlugin<?, ?, ?> plugin = this.plugins.remove(pluginClass);
        if (plugin != null) {
            recyclePlugin(plugin);
        }
        return plugin;
    }

    // Searches the player, page, mutex-group and split-layout plugins, in that order, before the
    // map. With required true, matching uses isInstance, so a subclass or implemented interface
    // matches. With required false, the plugin's class must equal pluginClass exactly.
    public VMTBasePlugin<?, ?, ?> findPlugin(Class<?> pluginClass, boolean required) {

        if (pluginClass == null) {
            return null;
        }

        if (matchesPlugin(pluginClass, this.playerPlugin, required)) {
            return this.playerPlugin;
        }

        if (matchesPlugin(pluginClass, this.pagePlugin, required)) {
            return this.pagePlugin;
        }

        if (matchesPlugin(pluginClass, mutexGroupPlugin, required)) {
            return this.mutexGroupPlugin;
        }

        if (matchesPlugin(pluginClass, splitLayoutPlugin, required)) {
            return this.splitLayoutPlugin;
        }

        return findInPlugins(pluginClass, required); // 在 plugins 里找符合条件的对应插件
    }

    @Nullable
    private VMTBasePlugin<?, ?, ?> findInPlugins(Class<?> pluginClass, boolean required) {
        VMTBasePlugin<?, ?, ?> result = null;
        // Non-required lookups use the map key directly. That works because the keys are the exact
        // plugin classes from the items.
        if (!required) { // 精确匹配
            result = this.plugins.get(pluginClass);
        } else {
            // Returns the first instance match in HashMap iteration order. If several plugins
            // match, which one is returned is not fixed.
            for (VMTBasePlugin<?, ?, ?> plugin : plugins.values()) {
                if (matchesPlugin(pluginClass, plugin, true)) {
                    result = plugin;
                    break;
                }
            }
        }
        return result;
    }

    private void updatePluginItem(VMTBasePlugin plugin, VMTPluginItem pluginItem) {
        if (pluginItem == null) {
            return;
        }
        // An installed plugin gets the full receiver teardown and setup in refreshPlugin. An
        // uninstalled one just has both parts replaced, and these are registered when it is
        // installed later.
        if (plugin.isInstalled()) {
            refreshPlugin(plugin, pluginItem);
        } else {
            // 未安装，直接重置 Receiver 和 ViewConfig
            plugin.setReceiver(VMTPluginCreator.createReceiver(pluginItem));
            plugin.setViewConfig(VMTPluginCreator.createViewConfig(pluginItem));
        }
    }

    public VMTBasePagePlugin getPagePlugin() {
        return pagePlugin;
    }

    boolean ensurePlayerPlugin() {
        if (playerPlugin == null) {
            // A player plugin item configured on VMTPlayerCore is used when present; otherwise the
            // default VMTPlayerPlugin is constructed directly.
            VMTPluginItem playerPluginItem = VMTPlayerCore.getPlayerPluginItem();
            if (playerPluginItem != null) {
                this.playerPlugin = (VMTPlayerPlugin) VMTPluginCreator.createPlugin(playerPluginItem);
            } else {
                this.playerPlugin = new VMTPlayerPlugin<>();
            }
        }

        // createPlugin can return null outside debug builds, and installPlayer then skips the
        // whole config. The worker-thread flag is set again on every call from isMultiPlayer.
        if (playerPlugin != null) {
            playerPlugin.setInvokeTVKInWorkerThread(this.player.isMultiPlayer());
            return true;
        }
        return false;
    }

    private void applyPluginItems(VMTPluginConfig config) {
        Collection<VMTPluginItem> pluginItems = config.getPluginItemList();

        for (VMTPluginItem pluginItem : pluginItems) {
            VMTBasePlugin<?, ?, ?> plugin = plugins.get(pluginItem.getPluginClass());
            if (plugin == null) {
                plugin = VMTPluginCreator.createPlugin(pluginItem);
                if (plugin != null) {
                    plugins.put(pluginItem.getPluginClass(), plugin);
                }
            } else {
                updatePluginItem(plugin, pluginItem);
            }
        }
    }

    @NonNull
    public VMTMutexGroupPlugin getMutexGroupPlugin() {
        return mutexGroupPlugin;
    }

    private void installPluginToPlayer(VMTBasePlugin plugin) {
        if (plugin == null) {
            return;
        }
        int installState = plugin.getInstallState();
        // A state of 0 returns at once, and a state of 1 only refreshes the data source. Any other
        // value runs the full install below.
        if (installState == 0) {
            return;
        }
        if (installState == 1) {
            this.updateDataSource(plugin);
            return;
        }

        // region 安装流程
        VMTPlayerTraceUtils.beginSection("installPlugin_", plugin.getClass().getSimpleName());
        installationState.willInstallPlugin(plugin.getClass());

        // init runs before the receiver is registered on the event bus, and the receiver's own
        // init follows attachToPlayerBefore.
        plugin.init(player);

        // plugin register
        if (plugin.getReceiver() != null) {
            this.player.getEventBus().register(plugin.getReceiver());
        }
        plugin.attachToPlayerBefore();
        if (plugin.getReceiver() != null) {
            plugin.getReceiver().init(this.player);
        }

        // view register
        this.player.getViewManager().onPluginInstalled(plugin);

        plugin.attachToPlayerAfter();

        // sharedInfo register
        this.player.getInfoCenter().injectPluginInfo(plugin.getSharedInfo());

        // add to all using DataSource plugins
        this.addToDataSourceMap(plugin);

        // 更新DataSource
        this.updateDataSource(plugin);

        // 已附加到页面时直接附加
        if (this.player.isAttachedToPage()) {
            plugin.attachToPage();
        }

        installationState.didInstallPlugin();
        VMTPlayerTraceUtils.endSection();
        // endregion
    }

    /**
     * player 的方法，plugin 的 dataSource 改变
     *
     * @param pluginDataSourceClass class
     * @param dataSource            dataSource
     */
    public void notifyDataSourceChanged(Class<? extends IVMTPluginDataSource> pluginDataSourceClass,
                                        IVMTPluginDataSource dataSource) {
        if (this.dataSourceMap == null) {
            // The first notification builds the map from all current plugins. After that, installs
            // and uninstalls keep it up to date.
            buildDataSourceMap();
        }

        // The lookup is by exact class. Plugins whose declared type is a subclass or superclass of
        // pluginDataSourceClass are not notified.
        final List<VMTBasePlugin> pluginLists = this.dataSourceMap.get(pluginDataSourceClass);
        if (pluginLists != null) {
            for (VMTBasePlugin plugin : pluginLists) {
                this.resolveDataSourceType(plugin, dataSource);
            }
        }
    }

    private void buildDataSourceMap() {
        this.dataSourceMap = new HashMap<>(); // 记录使用相同 DataSource class 的 plugin
        for (VMTBasePlugin plugin : this.plugins.values()) {
            addToDataSourceMap(plugin);
        }
        // Unlike forEachPlugin, this includes the mutex-group and split-layout plugins.
        // addToDataSourceMap ignores a null player or page plugin.
        addToDataSourceMap(this.playerPlugin);
        addToDataSourceMap(this.pagePlugin);
        addToDataSourceMap(this.mutexGroupPlugin);
        addToDataSourceMap(this.splitLayoutPlugin);
    }

    private Class<? extends IVMTPluginDataSource> resolveDataSourceType(VMTBasePlugin plugin,
                                                                        IVMTPluginDataSource dataSource) {
        final Class<? extends IVMTPluginDataSource> pluginDataType = plugin.getDataSourceType();
        if (pluginDataType == null) {
            return null;
        }

        // An uninstalled plugin keeps its old data source, but its type is still returned.
        if (!plugin.isInstalled()) {
            return pluginDataType;
        }

        try {
            // Skipped only when both the new source and the plugin's current mDataSource are null.
            // A change from a non-null value to null is still delivered.
            if (dataSource != null || plugin.mDataSource != null) {
                plugin.onDataSourceChanged(dataSource);
            }
        } catch (ClassCastException e) {
            // A data source of the wrong type is logged and yields null outside debug builds.
            // Debug builds rethrow.
            if (!VMTPlayerInitConfig.getIsDebug()) {
                VMTPlayerLogger.e("VMTPluginManager", "设置插件 " + plugin.getClass()
                        + " 的 DataSource 类型不匹配", e);
                return null;
            } else {
                throw e;
            }
        }

        return pluginDataType;
    }

    private boolean matchesPlugin(Class<?> pluginClass, VMTBasePlugin plugin, boolean required) {
        if (required) {
            // isInstance returns false for null, so a missing player or page plugin never matches
            // here.
            return pluginClass.isInstance(plugin);
        } else {
            return plugin != null && pluginClass == plugin.getClass();
        }
    }

    private boolean containsInConfig(VMTBasePlugin plugin, @Nullable VMTPluginConfig config) {
        if (config == null) {
            return false;
        }

        Collection<VMTPluginItem> pluginItemList = config.getPluginItemList();
        for (VMTPluginItem pluginItem : pluginItemList) {
            if (isPluginItemMatch(plugin, pluginItem)) {
                return true;
            }
        }
        return false;
    }

    void refreshPlugin(VMTBasePlugin plugin, VMTPluginItem pluginItem) {

        // receiver
        Class<? extends VMTBasePluginReceiver<?>> pluginReceiverClass = pluginItem.getPluginReceiverClass();
        // Compares the class of the plugin's external receiver with the item's receiver class. If
        // the item has no receiver class but the plugin has one, the old receiver is torn down and
        // the plugin is left without one.
        if (plugin.getExternalReceiverClass() != pluginReceiverClass) {

            // 销毁老的 receiver
            VMTBasePluginReceiver<?> oldReceiver = plugin.getReceiver();
            if (oldReceiver != null) {
                // The old receiver is detached from the page before it leaves the event bus, the
                // reverse of the setup order below.
                if (this.player.isAttachedToPage()) {
                    oldReceiver.onDetachedFromPage();
                }
                this.player.getEventBus().unregister(oldReceiver);
                plugin.unregisterReceiver();
                oldReceiver.detachedFromPlayer();
            }

            // 设置新的 receiver
            plugin.setReceiver(VMTPluginCreator.createReceiver(pluginItem));

            // 初始化新的 receiver
            VMTBasePluginReceiver<?> newReceiver = plugin.getReceiver();
            if (newReceiver != null) {
                // Setup order: init, event-bus registration, plugin registration, player attach,
                // then page attach if the player is already on a page.
                newReceiver.init(this.player);
                this.player.getEventBus().register(newReceiver);
                plugin.registerReceiver();
                newReceiver.onAttachedToPlayer();

                if (this.player.isAttachedToPage()) {
                    newReceiver.onAttachedToPage();
                }
            }
        }

        // viewConfig
        Class<? extends VMTBasePluginViewConfig> pluginViewConfigClass = pluginItem.getPluginViewConfigClass();
        if (plugin.getExternalViewConfigClass() != pluginViewConfigClass) {
            // 设置新的 viewConfig
            plugin.setViewConfig(VMTPluginCreator.createViewConfig(pluginItem));

            // The view manager is told about the new config so the views built for this plugin can
            // follow it.
            this.player.getViewManager().onPluginConfigChanged(plugin);
        }
    }
}
