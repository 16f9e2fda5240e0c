/*
 * Supplies the long-video player with its plugin sets, interceptor factory, page plugin class and
 * data source provider. Plugin sets are built per screen mode. A shared base set is created fresh
 * on every call, then small-screen or full-screen plugins are added on top, so no set is shared
 * between calls. Mode 0 selects the small-screen set. Every other mode, including the stream-ratio
 * mode 1 that LongVideoPlayer can pass, selects the full-screen set. The data source provider is
 * created lazily and kept until setDataSourceProvider replaces it.
 */
package com.tencent.qqlive.svpplayer.pluginconfig

import android.os.Build
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.DefinitionSwitchAnimationPlugin
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.backplayplugin.QMTBackPlayPlugin
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.QMTMorePlugin
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel.QMTMorePanelPlugin
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel.repeaticon.QMTMorePanelRepeatReceiver
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip.QMTPipPlugin
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.QMTRestModePlugin
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.VideoSpeedPlayReceiver
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.QMTVRVisionPlugin
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTInterceptorPriorityConfigFactory
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem
import com.tencent.qqlive.plugin.brightvolume.QMTPlayerBrightVolumePlugin
import com.tencent.qqlive.plugin.centerlarge.QMTCenterContainerPlugin
import com.tencent.qqlive.plugin.common.ScreenMode
import com.tencent.qqlive.plugin.fastseek.QMTPlayerSeekFastPlugin
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin
import com.tencent.qqlive.plugin.headset.QMTHeadsetPlugin
import com.tencent.qqlive.plugin.keepscreenon.QMTKeepScreenOnPlugin
import com.tencent.qqlive.plugin.lockscreen.QMTLockScreenPlugin
import com.tencent.qqlive.plugin.network.QMTNetworkPlugin
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin
import com.tencent.qqlive.plugin.playerarbiterplugin.QMTPlayerArbiterPlugin
import com.tencent.qqlive.plugin.playererror.QMTPlayerErrorPlugin
import com.tencent.qqlive.plugin.playrate.QMTSpeedPlayPlugin
import com.tencent.qqlive.plugin.repeatplay.QMTRepeatPlayPlugin
import com.tencent.qqlive.plugin.scale.ScalePlugin
import com.tencent.qqlive.plugin.screenmanager.QMTScreenModePlugin
import com.tencent.qqlive.plugin.screenrotate.QMTPlayerRotatePlugin
import com.tencent.qqlive.plugin.seekpreivew.QMTPreviewPlugin
import com.tencent.qqlive.plugin.stretch.QMTStretchPlugin
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin
import com.tencent.qqlive.plugin.weaknetwork.WeakNetworkTipsPlugin
import com.tencent.qqlive.qmtplayer.plugin.audio.QMTAudioPanelPlugin
import com.tencent.qqlive.qmtplayer.plugin.bottombar.QMTBottomBarPlugin
import com.tencent.qqlive.qmtplayer.plugin.bottombar.QMTLargeBottomBarPlugin
import com.tencent.qqlive.qmtplayer.plugin.captureanimation.QMTCaptureAnimationPlugin
import com.tencent.qqlive.qmtplayer.plugin.centersmall.QMTSmallCenterContainerPlugin
import com.tencent.qqlive.qmtplayer.plugin.screenshare.QMTScreenSharePlugin
import com.tencent.qqlive.qmtplayer.plugin.screenshot.QMTScreenShotPlugin
import com.tencent.qqlive.qmtplayer.plugin.sharemenu.QMTDokiShareMenuPlugin
import com.tencent.qqlive.qmtplayer.plugin.titlebar.QMTLargeTitleBarPlugin
import com.tencent.qqlive.qmtplayer.plugin.titlebar.QMTTitleBarPlugin
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.VideoDefinitionPlugin
import com.tencent.qqlive.qmtplayer.plugin.videodoubletap.QMTVideoDoubleClickPlugin
import com.tencent.qqlive.svpplayer.PlayerConfig
import com.tencent.qqlive.svpplayer.createInterceptorFactory
import com.tencent.qqlive.svpplayer.datasource.LongVideoDataSourceProvider
import com.tencent.qqlive.svpplayer.pageplugin.PagePlugin

class LongVideoPlayerConfig : PlayerConfig<LongVideoDataSourceProvider>() {

    /**
     * Delegates to the same createInterceptorFactory helper that the short-video configs call.
     */
    override fun interceptorConfigFactory(): IVMTInterceptorPriorityConfigFactory {
        return createInterceptorFactory()
    }

    /**
     * Returns the base PagePlugin class itself rather than a subclass. The short-video configs
     * return the same class.
     */
    override fun pagePluginClass(): Class<out PagePlugin> {
        return PagePlugin::class.java
    }

    /**
     * Any value other than 0 falls through to the full-screen set, so mode 1 and any unexpected
     * value build the same plugins as mode 2. Example: screenMode 1 matches neither 0 nor 2,
     * reaches else, and gets createFullScreenPluginConfig().
     */
    override fun pluginItemListWithScreenMode(@ScreenMode screenMode: Int): Set<VMTPluginItem> {
        return when (screenMode) {
            0 -> createSmallScreenPluginConfig()
            2 -> createFullScreenPluginConfig()
            else -> createFullScreenPluginConfig()
        }
    }

    /**
     * Cached provider. It stays null until it is set or until dataSourceProvider() first creates a
     * default one.
     */
    private var mDataSourceProvider: LongVideoDataSourceProvider? = null

    /**
     * Passing null clears the cache, so the next dataSourceProvider() call builds a new default
     * provider.
     */
    fun setDataSourceProvider(provider: LongVideoDataSourceProvider?) {
        mDataSourceProvider = provider
    }

    /**
     * Lazily creates a default LongVideoDataSourceProvider on first use. Later calls return the
     * same instance until setDataSourceProvider swaps it. The non-null assertion holds because the
     * field was just assigned whenever it was null.
     */
    override fun dataSourceProvider(): LongVideoDataSourceProvider {
        if (mDataSourceProvider == null) {
            mDataSourceProvider = LongVideoDataSourceProvider()
        }
        return mDataSourceProvider!!
    }

    /**
     * Starts from a fresh base set from createUniversalLongVideoPluginConfig, so additions here
     * never leak into the small-screen set. The large bar variants take the place of the plain
     * bars that the small-screen set uses.
     */
    private fun createFullScreenPluginConfig(): Set<VMTPluginItem> {
        var halfScreenPluginItemRecord = createUniversalLongVideoPluginConfig()
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTLargeBottomBarPlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTLargeTitleBarPlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTLockScreenPlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(VideoDefinitionPlugin::class.java))
        // The three-argument form pairs the repeat plugin with QMTMorePanelRepeatReceiver and
        // passes null as the third argument. The speed plugin uses the same pattern in the base
        // set.
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTRepeatPlayPlugin::class.java, QMTMorePanelRepeatReceiver::class.java, null))
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTCenterContainerPlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTLockScreenPlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTStretchPlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTScreenShotPlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTScreenSharePlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTDokiShareMenuPlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTCaptureAnimationPlugin::class.java))
        return halfScreenPluginItemRecord
    }


    /**
     * Small-screen set: the base set plus the plain bottom and title bars and the small center
     * container, instead of the large variants and the extra full-screen plugins.
     */
    private fun createSmallScreenPluginConfig(): Set<VMTPluginItem> {
        var smallScreenPluginItemRecord = createUniversalLongVideoPluginConfig()
        smallScreenPluginItemRecord.add(VMTPluginItem(QMTBottomBarPlugin::class.java))
        smallScreenPluginItemRecord.add(VMTPluginItem(QMTTitleBarPlugin::class.java))
        smallScreenPluginItemRecord.add(VMTPluginItem(QMTSmallCenterContainerPlugin::class.java))
        return smallScreenPluginItemRecord
    }

    /**
     * Returns a mutable HashSet rather than a read-only Set, so both mode builders can add their
     * own plugins to it. A new set is made on every call. Because it is a HashSet, it keeps no
     * insertion order, so the order of the add calls below does not define any order of the
     * plugins.
     */
    private fun createUniversalLongVideoPluginConfig(): HashSet<VMTPluginItem> {
        var universalPluginItemRecord = HashSet<VMTPluginItem>()
        universalPluginItemRecord.add(VMTPluginItem(QMTPlayerArbiterPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTNetworkPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(NetworkInterruptPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTPlayerBrightVolumePlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTPlayerGesturePlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTPlayerErrorPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTScreenModePlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTPlayerRotatePlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTPreviewPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTTipsManagerPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTPanelVisibilityPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(WeakNetworkTipsPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTVideoDoubleClickPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(ScalePlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTKeepScreenOnPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTMorePlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTMorePanelPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTHeadsetPlugin::class.java))
        // Pairs the speed plugin with VideoSpeedPlayReceiver, with null as the third argument.
        universalPluginItemRecord.add(VMTPluginItem(QMTSpeedPlayPlugin::class.java, VideoSpeedPlayReceiver::class.java, null))
        universalPluginItemRecord.add(VMTPluginItem(QMTPlayerSeekFastPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTBackPlayPlugin::class.java))
        // Picture-in-picture is added only on Android 8.0 (API 26) and higher. On older devices,
        // both mode sets lack QMTPipPlugin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            universalPluginItemRecord.add(VMTPluginItem(QMTPipPlugin::class.java))
        }
        universalPluginItemRecord.add(VMTPluginItem(DefinitionSwitchAnimationPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTVRVisionPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTAudioPanelPlugin::class.java))
        universalPluginItemRecord.add(VMTPluginItem(QMTRestModePlugin::class.java))
        return universalPluginItemRecord
    }

}
