/*
 * Collects the settings that VMTPlayerInitTask.init reads once: per-instance values copied from a
 * Builder, plus process-wide flags kept in static fields. Callers chain Builder setters and call
 * build(); the constructor copies each builder field, so later builder changes do not alter a
 * config already built. The static flags are set and read through static methods at any time,
 * apart from any builder or init call, and several start as true. Building any config also
 * replaces the static application context, so the most recently built one decides what
 * getAppContext returns.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.playerplugin.export.login.IVMTLoginManager;
import com.tencent.qqlive.modules.vb.playerplugin.export.report.IReportPlayerEventListenerFactory;
import com.tencent.qqlive.modules.vb.playerplugin.export.trace.IVmtTraceBridge;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.utils.IVMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTReusePoolParam;

import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * VMTPlayer 初始化的时候所需要的配置项
 */
public class VMTPlayerInitConfig {

    /**
     * Stays null until the first config is built; each later construction overwrites it.
     */
    private static Context sAppContext;

    /**
     * Flags without an initializer start false and those set to true start enabled; volatile makes
     * a setter call on one thread visible to readers on others.
     */
    private static volatile boolean sIsReportOnChildThread;
    private static volatile boolean sIsXmlAssetOpenAddConfigEnable;
    private static volatile boolean sIsOpenTrace;
    private static volatile boolean sIsDeselectTrackWhenStop = true;
    private static volatile boolean sIsDebug;
    private static volatile boolean sIsStopOptimizationEnable = true;
    private static volatile boolean sMidAdPlayOptimizedEnable = true;
    private static volatile boolean sAfterSeekForcePlayEnable = true;
    private static volatile boolean sAdHandlerUseIsAdPlaying = true;

    /**
     * Per-instance values fixed at construction; unset builder booleans arrive as false and unset
     * objects as null.
     */
    private final boolean mUseWorkerThread;
    private final boolean mAutoPlayWhenPrepared;
    private final VMTPluginItem mPlayerPluginItem;
    private final IVMTLoginManager mLoginManager;
    private final IVMTPlayerLogger mLogger;
    private final Executor mExecutor;
    private final boolean mInvokeStopInWorkerThread;
    private final VMTReusePoolParam mReusePoolParam;
    private final IVmtTraceBridge mTraceBridge;
    private final IReportPlayerEventListenerFactory mReportDelegateFactory;

    private InputStream mLicenseInputStream;
    private String mLicenseSecretKey;

    /**
     * For example, new Builder(ctx).build() gives getExecutor() == null, useWorkerThread() ==
     * false and getPlayerPluginItem() == null, and init then skips or forwards those defaults.
     */
    public VMTPlayerInitConfig(@NonNull Builder builder) {
        mLicenseInputStream = builder.licenseInputStream;
        mLicenseSecretKey = builder.licenseSecretKey;
        mLogger = builder.logger;
        mExecutor = builder.executor;
        // A static write from an instance constructor: the context from this builder, even null,
        // replaces the one every caller of getAppContext sees.
        sAppContext = builder.appContext;
        mLoginManager = builder.loginManager;
        mReportDelegateFactory = builder.reportDelegateFactory;
        mTraceBridge = builder.traceBridge;
        mPlayerPluginItem = builder.playerPluginItem;
        mUseWorkerThread = builder.useWorkerThread;
        mAutoPlayWhenPrepared = builder.autoPlayWhenPrepared;
        mInvokeStopInWorkerThread = builder.invokeStopInWorkerThread;
        mReusePoolParam = builder.reusePoolParam;
    }

    /**
     * 获取当前 ApplicationContext 对象
     *
     * @return {@link Context}
     */
    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * 是否开启播放器的调试模式
     *
     * @return true:打开调试模式 false:关闭调试模式
     */
    public static boolean getIsDebug() {
        return sIsDebug;
    }

    /**
     * Returns the ad-handler flag, true unless setAdHandlerUseIsAdPlaying(false) has been called.
     */
    public static boolean isAdHandlerUseIsAdPlaying() {
        return sAdHandlerUseIsAdPlaying;
    }

    /**
     * seek后是否触发播放
     *
     * @return true:触发播放 false:不触发播放
     */
    public static boolean isAfterSeekForcePlayEnable() {
        return sAfterSeekForcePlayEnable;
    }

    /**
     * 是否需要优化广告播放中不需要的模块
     *
     * @return true:开启广告播放优化 false:关闭广告播放优化
     */
    public static boolean isMidAdPlayOptimizedEnable() {
        return sMidAdPlayOptimizedEnable;
    }

    /**
     * 释放播放器的过程中，是否要显式调用 deselectTrack 接口
     *
     * @return true:开启调用deselectTrack  false:关闭调用deselectTrack
     */
    public static boolean isDeselectTrackWhenStop() {
        return sIsDeselectTrackWhenStop;
    }

    /**
     * 是否开启监听主线程性能的 trace 调试模式
     *
     * @return true:开启 false:关闭
     */
    public static boolean isOpenTrace() {
        return sIsOpenTrace;
    }

    /**
     * 是否触发子线程上报，true:触发子线程上报
     *
     * @return true:触发子线程上报 false:不触发子线程上报
     */
    public static boolean isReportOnChildThread() {
        return sIsReportOnChildThread;
    }

    /**
     * 是否对 stop 动作触发性能优化逻辑。
     *
     * @return true:触发性能优化 false:不触发性能优化
     */
    public static boolean isStopOptimizationEnable() {
        return sIsStopOptimizationEnable;
    }

    /**
     * 返回是否开启点播Asset方式的配置读取，true:开启点播Asset方式的配置读取
     *
     * @return true:开启点播Asset方式的配置读取 false:不开启点播Asset方式的配置读取
     */
    public static boolean isXmlAssetOpenAddConfigEnable() {
        return sIsXmlAssetOpenAddConfigEnable;
    }

    /**
     * The argument lands in sAdHandlerUseIsAdPlaying whatever its name; like the other static
     * setters it can run before or after init, which does not read these flags.
     */
    public static void setAdHandlerUseIsAdPlaying(boolean vodTvmIsAdPlaying) {
        VMTPlayerInitConfig.sAdHandlerUseIsAdPlaying = vodTvmIsAdPlaying;
    }

    /**
     * 设置 seek 后是否触发重新播放。
     *
     * @param afterSeekForcePlayEnable true:触发重新播放 false:不触发重新播放
     */
    public static void setAfterSeekForcePlayEnable(boolean afterSeekForcePlayEnable) {
        VMTPlayerInitConfig.sAfterSeekForcePlayEnable = afterSeekForcePlayEnable;
    }

    /**
     * 是否开启播放器的调试模式
     *
     * @param isDebug true:开启调试模式 false:关闭调试模式
     */
    public static void setIsDebug(boolean isDebug) {
        VMTPlayerInitConfig.sIsDebug = isDebug;
    }

    /**
     * 释放播放器的过程中，是否要显式调用 deselectTrack 接口
     *
     * @param isDeselectTrackWhenStop true:开启调用deselectTrack  false:关闭调用deselectTrack
     */
    public static void setIsDeselectTrackWhenStop(boolean isDeselectTrackWhenStop) {
        VMTPlayerInitConfig.sIsDeselectTrackWhenStop = isDeselectTrackWhenStop;
    }

    /**
     * 是否开启监听主线程性能的 trace 调试模式
     *
     * @param isOpenTrace true:开启 false:关闭
     */
    public static void setIsOpenTrace(boolean isOpenTrace) {
        VMTPlayerInitConfig.sIsOpenTrace = isOpenTrace;
    }

    /**
     * 是否触发子线程上报，true:触发子线程上报
     *
     * @param isReportOnChildThread true:触发子线程上报 false:不触发子线程上报
     */
    public static void setIsReportOnChildThread(boolean isReportOnChildThread) {
        VMTPlayerInitConfig.sIsReportOnChildThread = isReportOnChildThread;
    }

    /**
     * 是否需要优化广告播放中不需要的模块
     *
     * @param midAdPlayOptimizedEnable true:开启广告播放优化 false:关闭广告播放优化
     */
    public static void setMidAdPlayOptimizedEnable(boolean midAdPlayOptimizedEnable) {
        VMTPlayerInitConfig.sMidAdPlayOptimizedEnable = midAdPlayOptimizedEnable;
    }

    /**
     * 是否对 stop 动作触发性能优化逻辑。
     *
     * @param stopOptimizationEnable true:触发性能优化 false:不触发性能优化
     */
    public static void setStopOptimizationEnable(boolean stopOptimizationEnable) {
        VMTPlayerInitConfig.sIsStopOptimizationEnable = stopOptimizationEnable;
    }

    /**
     * 需要设置是否开启点播Asset方式的配置读取，true:开启点播Asset方式的配置读取
     *
     * @param xmlAssetOpenAddConfigEnable true:开启点播Asset方式的配置读取 false:不开启点播Asset方式的配置读取
     */
    public static void setXmlAssetOpenAddConfigEnable(boolean xmlAssetOpenAddConfigEnable) {
        VMTPlayerInitConfig.sIsXmlAssetOpenAddConfigEnable = xmlAssetOpenAddConfigEnable;
    }

    /**
     * 获取 Executor 实例对象，用于线程管理
     *
     * @return {@link Executor}
     */
    @Nullable
    public Executor getExecutor() {
        // Null unless Builder.executor was called; init then leaves the thread runner's executor
        // unchanged.
        return mExecutor;
    }

    /**
     * 获得 License 文件流
     *
     * @return {@link InputStream}
     */
    @Nullable
    public InputStream getLicenseInputStream() {
        // Handed to PlayerNativeInit.init as is, null included, together with the secret key.
        return mLicenseInputStream;
    }

    /**
     * 获取用于证书验证的 SecretKey
     *
     * @return String
     */
    @Nullable
    public String getLicenseSecretKey() {
        return mLicenseSecretKey;
    }

    /**
     * 返回 IVMTPlayerLogger 实例对象，用来实现 log 重定向
     *
     * @return {@link IVMTPlayerLogger}
     */
    @Nullable
    public IVMTPlayerLogger getLogger() {
        // When null, init keeps the logger already installed.
        return mLogger;
    }

    /**
     * 获取业务方传入的 LoginManager 接口对象
     *
     * @return {@link IVMTLoginManager}
     */
    @Nullable
    public IVMTLoginManager getLoginManager() {
        // When null, init leaves the login holder unchanged.
        return mLoginManager;
    }

    /**
     * 是否使用独立的工作线程
     *
     * @return true:使用独立线程 false:使用主线程
     */
    public boolean useWorkerThread() {
        // False unless set through Builder.useWorkerThread2; init passes it to VMTPlayerPlugin
        // even when false.
        return mUseWorkerThread;
    }

    /**
     * 播放器层级使用的 Plugin 对象
     *
     * @return {@link VMTPluginItem}
     */
    public VMTPluginItem getPlayerPluginItem() {
        // Null unless Builder.playerPlugin was called, in which case init skips setting the core's
        // player plugin item.
        return mPlayerPluginItem;
    }

    /**
     * 获取上报兼容类对象
     *
     * @return {@link IReportPlayerEventListenerFactory}
     */
    @Nullable
    public IReportPlayerEventListenerFactory getReportDelegateFactory() {
        // When null, init leaves the report holder unchanged.
        return mReportDelegateFactory;
    }

    /**
     * prepare 完成后是否自动开始播放
     *
     * @return true:prepare完成后自动开始播放 false:prepare完成后不自动开始播放
     */
    public boolean isAutoPlayWhenPrepared() {
        // False by default; init always forwards it to VMTPlayerPlugin.
        return mAutoPlayWhenPrepared;
    }

    /**
     * 获取插件复用池参数。
     *
     * @return {@link VMTReusePoolParam}
     */
    @Nullable
    public VMTReusePoolParam getReusePoolParam() {
        // Passed to PluginReusePool.configure even when null.
        return mReusePoolParam;
    }

    /**
     * 是否在工作线程调用 stop 和 release 方法。
     *
     * @return true:使用工作线程  false:使用主线程+工作线程
     */
    public boolean isInvokeStopInWorkerThread() {
        // Defaults to false; forwarded unconditionally by init.
        return mInvokeStopInWorkerThread;
    }

    /**
     * 获取事件追踪采集对象的实例对象，用于实现相关数据采集能力
     */
    @Nullable
    public IVmtTraceBridge getTraceBridge() {
        // When null, init leaves the trace holder unchanged.
        return mTraceBridge;
    }

    /**
     * Mutable collector whose setters store their argument and return this for chaining; only
     * appContext is fixed, by the constructor. build() may be called repeatedly, each time making
     * a new config from the current values.
     */
    public static class Builder {

        private final Context appContext;
        private InputStream licenseInputStream;
        private String licenseSecretKey;
        private boolean useWorkerThread;
        private boolean autoPlayWhenPrepared;
        private IVMTPlayerLogger logger;
        private Executor executor;
        private VMTPluginItem playerPluginItem;
        private IVMTLoginManager loginManager;
        private IReportPlayerEventListenerFactory reportDelegateFactory;
        private boolean invokeStopInWorkerThread;
        private VMTReusePoolParam reusePoolParam;
        private IVmtTraceBridge traceBridge;

        /**
         * Stored as given, null included; building turns it into the static context.
         */
        public Builder(Context appContext) {
            this.appContext = appContext;
        }

        /**
         * Kept by reference until init hands it to PlayerNativeInit.
         */
        public Builder licenseInputStream(InputStream licenseInputStream) {
            this.licenseInputStream = licenseInputStream;
            return this;
        }

        /**
         * Sets the value later reported by isInvokeStopInWorkerThread().
         */
        public Builder invokeStopInWorkerThread(boolean invokeStopInWorkerThread) {
            this.invokeStopInWorkerThread = invokeStopInWorkerThread;
            return this;
        }

        /**
         * Sets the value later reported by useWorkerThread().
         */
        public Builder useWorkerThread2(boolean useWorkerThread) {
            this.useWorkerThread = useWorkerThread;
            return this;
        }

        /**
         * Kept as a plain string and passed with the stream to PlayerNativeInit.init.
         */
        public Builder licenseSecretKey(String licenseSecretKey) {
            this.licenseSecretKey = licenseSecretKey;
            return this;
        }

        /**
         * 设置 trace 适配器
         *
         * @param traceBridge {@link IVmtTraceBridge}
         * @return {@link Builder}
         */
        public Builder traceBridge(IVmtTraceBridge traceBridge) {
            this.traceBridge = traceBridge;
            return this;
        }

        public Builder logger(IVMTPlayerLogger logger) {
            this.logger = logger;
            return this;
        }

        /**
         * 设置 Executor 实例对象，用于线程管理
         *
         * @param executor {@link Executor}
         * @return {@link Builder}
         */
        public Builder executor(Executor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * 注意：Builder 通过泛型要求调用方创建播放器主插件。
         *
         * @param playerPluginClazz 插件类
         * @param receiverClazz     播放器插件类中对应的 receiver 类
         * @return {@link Builder}
         */
        public Builder playerPlugin(Class<? extends VMTPlayerPlugin<?>> playerPluginClazz,
                                    Class<? extends VMTBasePluginReceiver<? extends VMTPlayerPlugin<?>>> receiverClazz) {
            // Wraps both classes in a new VMTPluginItem with null as the third argument; a second
            // call replaces the first item.
            playerPluginItem = new VMTPluginItem(playerPluginClazz, receiverClazz, null);
            return this;
        }

        public Builder autoPlayWhenPrepared(boolean autoPlayWhenPrepared) {
            this.autoPlayWhenPrepared = autoPlayWhenPrepared;
            return this;
        }

        /**
         * Each call yields a separate config and, through the constructor, resets the static app
         * context.
         */
        public VMTPlayerInitConfig build() {
            return new VMTPlayerInitConfig(this);
        }
    }
}
