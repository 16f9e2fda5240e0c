/*
 * Performs one-time process setup from a VMTPlayerInitConfig before players are created. It
 * installs the config's optional collaborators into static holders, configures the plugin reuse
 * pool and the player plugin defaults, and finally initializes the native layer with the license
 * stream and key, which VMTPlayer.installPlayer later checks through PlayerNativeInit.verify.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.mutexgroup.VMTMutexGroupIndex;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.PluginReusePool;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.thread.CachedThreadRunner;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import java.util.concurrent.atomic.AtomicBoolean;

import login.LoginManagerHolder;
import report.ReportDelegateHolder;
import app.trace.TraceBridgeHolder;

/**
 * VMTPlayer 初始化类，提供 VMTPlayer 创建前的环境。
 */
@SuppressWarnings("unused")
public class VMTPlayerInitTask {

    /**
     * Set once by the first init with a non-null config and never reset.
     */
    private static final AtomicBoolean sIsInited = new AtomicBoolean(false);

    /**
     * 初始化设置，仅创建第一个 VMTPlayer 实例前调用
     */
    public static void init(VMTPlayerInitConfig config) {
        // getAndSet checks and marks in one atomic step, so only one caller proceeds; a null
        // config returns without marking, and isInited turns true before the steps below finish.
        if (config == null || sIsInited.getAndSet(true)) {
            return;
        }

        //初始化插件索引池
        VMTMutexGroupIndex.init();

        // Each optional member is applied only when non-null, leaving the holder's current value
        // otherwise.
        if (config.getLogger() != null) {
            VMTPlayerLogger.setInstance(config.getLogger());
        }

        //如果外部设置了
        if (config.getExecutor() != null) {
            CachedThreadRunner.setExecutor(config.getExecutor());
        }

        if (config.getLoginManager() != null) {
            LoginManagerHolder.setLoginManager(config.getLoginManager());
        }

        if (config.getReportDelegateFactory() != null) {
            ReportDelegateHolder.setReportDelegateFactory(config.getReportDelegateFactory());
        }

        if (config.getTraceBridge() != null) {
            TraceBridgeHolder.setBridge(config.getTraceBridge());
        }

        if (config.getPlayerPluginItem() != null) {
            VMTPlayerCore.setPlayerPluginItem(config.getPlayerPluginItem());
        }

        //配置插件对象池
        PluginReusePool.configure(config.getReusePoolParam());

        // These three flags are applied even when false.
        VMTPlayerPlugin.setUseWorkerThread(config.useWorkerThread());
        VMTPlayerPlugin.setAutoPlayWhenPrepared(config.isAutoPlayWhenPrepared());
        VMTPlayerPlugin.setInvokeStopInWorkerThread(config.isInvokeStopInWorkerThread());

        // Runs last, after every holder and flag above is set.
        PlayerNativeInit.init(config.getLicenseInputStream(), config.getLicenseSecretKey());
    }

    /**
     * 是否初始化完成
     *
     * @return true:初始化完成 false:还未初始化
     */
    public static boolean isInited() {
        return sIsInited.get();
    }
}
