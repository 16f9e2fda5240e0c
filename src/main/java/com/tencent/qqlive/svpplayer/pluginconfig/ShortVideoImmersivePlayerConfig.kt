/*
 * Configures the immersive short-video player with one plugin set used for every screen mode. It
 * keeps the arbiter, network, interruption, tips and keep-screen-on plugins it shares with the
 * feed config. In place of the feed's bottom bar, it adds gesture, play-pause, progress,
 * seek-preview and scale plugins. Like the feed config, it builds a new set and a new data source
 * provider on every call.
 */
package com.tencent.qqlive.svpplayer.pluginconfig

import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTInterceptorPriorityConfigFactory
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem
import com.tencent.qqlive.plugin.common.ScreenMode
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin
import com.tencent.qqlive.plugin.keepscreenon.QMTKeepScreenOnPlugin
import com.tencent.qqlive.plugin.network.QMTNetworkPlugin
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin
import com.tencent.qqlive.plugin.playerarbiterplugin.QMTPlayerArbiterPlugin
import com.tencent.qqlive.plugin.scale.ShortVideoScalePlugin
import com.tencent.qqlive.plugin.scale.ShortVideoScalePluginReceiver
import com.tencent.qqlive.plugin.seekpreivew.QMTPreviewPlugin
import com.tencent.qqlive.plugin.seekpreivew.ShortVideoPreviewPluginReceiver
import com.tencent.qqlive.plugin.shortvideoplaypause.ShortVideoPlayPausePlugin
import com.tencent.qqlive.plugin.shortvideoprogress.ShortVideoProgressPlugin
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin
import com.tencent.qqlive.svpplayer.PlayerConfig
import com.tencent.qqlive.svpplayer.createInterceptorFactory
import com.tencent.qqlive.svpplayer.datasource.ShortVideoDataSourceProvider
import com.tencent.qqlive.svpplayer.pageplugin.PagePlugin

class ShortVideoImmersivePlayerConfig : PlayerConfig<ShortVideoDataSourceProvider>() {

    override fun interceptorConfigFactory(): IVMTInterceptorPriorityConfigFactory {
        return createInterceptorFactory()
    }

    override fun pagePluginClass(): Class<out PagePlugin> {
        return PagePlugin::class.java
    }

    /**
     * screenMode is ignored, so even mode 0 receives the full-screen set.
     */
    override fun pluginItemListWithScreenMode(@ScreenMode screenMode: Int): Set<VMTPluginItem> {
        return createFullScreenPluginConfig()
    }

    override fun dataSourceProvider(): ShortVideoDataSourceProvider {
        // Returns a fresh provider per call; no instance is cached here.
        return ShortVideoDataSourceProvider()
    }

    private fun createFullScreenPluginConfig(): Set<VMTPluginItem> {
        // A new HashSet is made per call, so no two callers share a set. Iteration order does not
        // follow the add order.
        var halfScreenPluginItemRecord = HashSet<VMTPluginItem>()
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTPlayerArbiterPlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTNetworkPlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(NetworkInterruptPlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTTipsManagerPlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTPlayerGesturePlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(ShortVideoPlayPausePlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTKeepScreenOnPlugin::class.java))
        halfScreenPluginItemRecord.add(VMTPluginItem(ShortVideoProgressPlugin::class.java))
        // The shared QMTPreviewPlugin is paired here with ShortVideoPreviewPluginReceiver. The
        // long-video config registers it with the single-argument form and no receiver.
        halfScreenPluginItemRecord.add(VMTPluginItem(QMTPreviewPlugin::class.java, ShortVideoPreviewPluginReceiver::class.java, null))
        // ShortVideoScalePlugin likewise gets its own ShortVideoScalePluginReceiver through the
        // three-argument form, with null as the third argument.
        halfScreenPluginItemRecord.add(VMTPluginItem(ShortVideoScalePlugin::class.java, ShortVideoScalePluginReceiver::class.java, null))
        return halfScreenPluginItemRecord
    }

}
