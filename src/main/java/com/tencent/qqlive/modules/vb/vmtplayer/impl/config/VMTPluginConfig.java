/*
 * Holds the set of plugins a player should load, one page plugin given either as a
 * class-describing item or as a ready instance, the interceptor priority factory and a SurfaceView
 * flag. Every public constructor chains to the private one, which fills the set through addPlugin,
 * and then stores one of the two page plugin forms while the other stays null. The set stays
 * mutable through addPlugin, addPlugins and removePlugin, and getPluginItemList returns that same
 * set.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.config;

import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTBasePagePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTInterceptorPriorityConfigFactory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 插件行为配置，决定了需要加载哪些插件，以及插件的实现 class
 */
public class VMTPluginConfig {

    /**
     * Holds at most one item per plugin class, because VMTPluginItem equality compares only that
     * class.
     */
    private final Set<VMTPluginItem> mPluginItems;
    private final IVMTInterceptorPriorityConfigFactory mInterceptorPriorityFactory;
    private VMTBasePagePlugin<?> mPagePlugin;
    private VMTPluginItem mPagePluginItem;
    private final boolean mUseSurfaceView;

    /**
     * Both four-argument-short constructors pass false for useSurfaceView.
     */
    public VMTPluginConfig(Set<VMTPluginItem> pluginItems, VMTPluginItem pagePluginItem,
                           IVMTInterceptorPriorityConfigFactory interceptorPriorityConfigFactory) {
        this(pluginItems, pagePluginItem, interceptorPriorityConfigFactory, false);
    }

    public VMTPluginConfig(
            Set<VMTPluginItem> pluginItems,
            VMTPluginItem pagePluginItem,
            IVMTInterceptorPriorityConfigFactory interceptorPriorityConfigFactory,
            boolean useSurfaceView) {
        this(pluginItems, interceptorPriorityConfigFactory, useSurfaceView);
        if (pagePluginItem != null && !VMTBasePagePlugin.class.isAssignableFrom(pagePluginItem.getPluginClass())) {
            new StringBuilder()
                    .append(pagePluginItem.getPluginClass()).append(" 不是 VMTBasePagePlugin 的子类").toString();
        }
        this.mPagePluginItem = pagePluginItem;
    }

    public VMTPluginConfig(Set<VMTPluginItem> pluginItems, VMTBasePagePlugin<?> pagePlugin,
                           IVMTInterceptorPriorityConfigFactory interceptorPriorityConfigFactory) {
        this(pluginItems, pagePlugin, interceptorPriorityConfigFactory, false);
    }

    public VMTPluginConfig(Set<VMTPluginItem> pluginItems, VMTBasePagePlugin<?> pagePlugin,
                           IVMTInterceptorPriorityConfigFactory interceptorPriorityConfigFactory,
                           boolean useSurfaceView) {
        this(pluginItems, interceptorPriorityConfigFactory, useSurfaceView);
        this.mPagePlugin = pagePlugin;
    }

    /**
     * A null pluginItems leaves the set empty rather than failing; the set is created here on
     * every constructor path, so the add and remove methods can rely on it.
     */
    private VMTPluginConfig(Set<VMTPluginItem> pluginItems, IVMTInterceptorPriorityConfigFactory interceptorPriorityConfigFactory,
                           boolean useSurfaceView) {
        mInterceptorPriorityFactory = interceptorPriorityConfigFactory;
        mPluginItems = new HashSet<>();

        if (pluginItems != null) {
            addPlugins(pluginItems);
        }
        this.mUseSurfaceView = useSurfaceView;
    }

    /**
     * Removing first lets a new item replace an equal one, since HashSet.add keeps the existing
     * element. For example, adding (P, R2, V2) over (P, R1, V1) leaves only (P, R2, V2); without
     * the removal the old receiver and view config would stay.
     */
    public void addPlugin(VMTPluginItem pluginItem) {
        mPluginItems.remove(pluginItem);
        mPluginItems.add(pluginItem);
    }

    public void addPlugins(Set<VMTPluginItem> pluginItemSet) {
        for (VMTPluginItem pluginItem : pluginItemSet) {
            addPlugin(pluginItem);
        }
    }

    public IVMTInterceptorPriorityConfigFactory getInterceptorPriorityFactory() {
        return mInterceptorPriorityFactory;
    }

    public VMTBasePagePlugin getPagePlugin() {
        return mPagePlugin;
    }

    public VMTPluginItem getPagePluginItem() {
        return mPagePluginItem;
    }

    public Set<VMTPluginItem> getPluginItemList() {
        return mPluginItems;
    }

    /**
     * True only when there are no plugin items and no page plugin item; a page plugin passed as an
     * instance is not checked.
     */
    public boolean isEmpty() {
        return (mPluginItems == null || mPluginItems.size() == 0) && mPagePluginItem == null;
    }

    public boolean isUseSurfaceView() {
        return mUseSurfaceView;
    }

    public void removePlugin(VMTPluginItem pluginItem) {
        mPluginItems.remove(pluginItem);
    }
}
