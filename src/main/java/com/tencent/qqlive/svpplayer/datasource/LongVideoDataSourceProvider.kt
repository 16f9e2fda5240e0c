/*
 * Configures a demo long-video player by implementing many plugin data-source interfaces on top of
 * the base provider. Most answers are fixed values, while the VR flag and the stream ratio are
 * mutable fields that the VR and ratio queries read back. The constructor registers a default
 * mutex-group priority config, and two setters store further single data sources keyed by their
 * interface class. A screen-mode helper is created lazily and can be swapped or reset.
 */
package com.tencent.qqlive.svpplayer.datasource

import com.tencent.qqlive.modules.vb.mutexgroupplugin.IVMTMutexGroupPluginDataSource
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.backplayplugin.IQMTBackPlayPluginDataSource
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.IQMTControlBarObserveDataSource
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.IQMTVRVisionDataSource
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTDataSourceProvider
import com.tencent.qqlive.plugin.brightvolume.IBrightVolumePluginDataSource
import com.tencent.qqlive.plugin.common.IQMTBottomBarPluginInfo
import com.tencent.qqlive.plugin.common.IQMTCenterContainerPluginInfo
import com.tencent.qqlive.plugin.common.IQMTControlBarPluginInfo
import com.tencent.qqlive.plugin.common.IQMTSmallCenterContainerPluginInfo
import com.tencent.qqlive.plugin.common.IQMTTitleBarPluginInfo
import com.tencent.qqlive.plugin.networkinterrupt.INetworkPluginDataSource
import com.tencent.qqlive.plugin.playererror.IQMTPlayerErrorPluginDataSource
import com.tencent.qqlive.plugin.playererror.IUpdateUrlService
import com.tencent.qqlive.plugin.screenmanager.datesource.IQMTScreenModePluginDataSource
import com.tencent.qqlive.plugin.screenrotate.IQMTPlayerRotateDataSource
import com.tencent.qqlive.plugin.seekpreivew.IPreviewServiceBridge
import com.tencent.qqlive.plugin.seekpreivew.ISeekPreviewDataSource
import com.tencent.qqlive.plugin.tipsmanager.IQMTTipsPluginDataSource
import com.tencent.qqlive.qmtplayer.plugin.audio.IAudioPlayingDataSource
import com.tencent.qqlive.qmtplayer.plugin.titlebar.ITitleBarPluginDataSource

open class LongVideoDataSourceProvider : VMTDataSourceProvider(),
    INetworkPluginDataSource,
    IQMTScreenModePluginDataSource,
    IQMTPlayerRotateDataSource,
    ISeekPreviewDataSource,
    IQMTTipsPluginDataSource,
    ITitleBarPluginDataSource,
    IQMTPlayerErrorPluginDataSource,
    IQMTBackPlayPluginDataSource,
    IQMTVRVisionDataSource,
    IAudioPlayingDataSource,
    IQMTControlBarObserveDataSource {

    /**
     * Read by isVRVideo on each query, so changing it affects only later queries.
     */
    var isVRMode: Boolean = false
    /**
     * Defaults to 16:9 width over height, about 1.78; getVideoStreamRatio returns whatever value
     * was set last.
     */
    private var streamRatio = 16F / 9F
    fun setStreamRatio(ratio: Float) {
        streamRatio = ratio
    }

    /**
     * Runs once per instance, so a later setMutexGroupPluginDataSource call replaces this default
     * under the same class key.
     */
    init {
        // 设置互斥插件的缺省优先级
        this.setMutexGroupPluginDataSource(DefaultMutexGroupPriorityConfig())
    }

    fun setBrightVolumePluginDataSource(dataSource: IBrightVolumePluginDataSource?) {
        this.putSingleDataSource(IBrightVolumePluginDataSource::class.java, dataSource)
    }

    fun setMutexGroupPluginDataSource(dataSource: IVMTMutexGroupPluginDataSource?) {
        this.putSingleDataSource(IVMTMutexGroupPluginDataSource::class.java, dataSource)
    }

    /**
     * Builds a new set on each call holding the four control-bar info interfaces; no order is
     * kept, since it is a HashSet.
     */
    override fun controlBarClazzSet(): MutableSet<Class<out IQMTControlBarPluginInfo>>? {
        val controlBarClazzSet = HashSet<Class<out IQMTControlBarPluginInfo>>()
        controlBarClazzSet.add(IQMTBottomBarPluginInfo::class.java)
        controlBarClazzSet.add(IQMTTitleBarPluginInfo::class.java)
        controlBarClazzSet.add(IQMTCenterContainerPluginInfo::class.java)
        controlBarClazzSet.add(IQMTSmallCenterContainerPluginInfo::class.java)
        return controlBarClazzSet
    }

    override fun getUpdateUrlService(): IUpdateUrlService? {
        return null
    }

    /**
     * Creates a new PreviewService on every call, and each one starts its own background image
     * download when it is constructed.
     */
    override fun getPreviewService(): IPreviewServiceBridge? {
        return PreviewService()
    }

    override fun isPadScreenLogic(): Boolean {
        return false
    }

    /**
     * Always false here, whatever the current network state is.
     */
    override fun isAutoPlayInMobileNet(): Boolean {
        return false
    }

    override fun isVRVideo(): Boolean {
        return isVRMode
    }

    override fun canShowBackPlay(): Boolean {
        return true
    }

    override fun getTitle(): CharSequence {
        return "Demo视频"
    }

    override fun getHorizontalPoster(): String {
        return "https://images.example/preview.png"
    }

    override fun notificationBarTitle(): String {
        return "backPlay"
    }

    override fun notificationBarImageUrl(): String {
        return ""
    }

    override fun getVideoStreamRatio(): Float {
        return streamRatio;
    }

    private var switchPlayerScreenModeHelper: IPlayerScreenModeChangedCallback? = null
    /**
     * Creates the default helper on first use and keeps it. If null is set later, the next call
     * builds a fresh default, so this never returns null.
     */
    fun getSwitchPlayerScreenModeHelper(): IPlayerScreenModeChangedCallback {
        when(switchPlayerScreenModeHelper) {
            null -> {
                switchPlayerScreenModeHelper = CommonSwitchPlayerScreenModeHelper()
            }
            else -> {

            }
        }
        return switchPlayerScreenModeHelper!!
    }

    /**
     * Accepts null, which makes the next get fall back to a newly created default helper.
     */
    fun setSwitchPlayerScreenModeHelper(helper: IPlayerScreenModeChangedCallback?) {
        this.switchPlayerScreenModeHelper = helper
    }

}
