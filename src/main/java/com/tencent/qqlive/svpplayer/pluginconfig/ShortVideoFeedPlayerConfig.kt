/*
 * Configures the player for short videos in a feed with the same six plugins for every screen
 * mode. These cover arbitration, network and interruption handling, tips, a short-video bottom bar
 * and keep-screen-on. The screen mode is ignored, and each data source request gets a new
 * provider.
 */
package com.tencent.qqlive.svpplayer.pluginconfig

import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTInterceptorPriorityConfigFactory
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem
import com.tencent.qqlive.plugin.common.ScreenMode
import com.tencent.qqlive.plugin.keepscreenon.QMTKeepScreenOnPlugin
import com.tencent.qqlive.plugin.network.QMTNetworkPlugin
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin
import com.tencent.qqlive.plugin.playerarbiterplugin.QMTPlayerArbiterPlugin
import com.tencent.qqlive.plugin.shortvideobottombar.ShortVideoBottomBarPlugin
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin
import com.tencent.qqlive.svpplayer.PlayerConfig
import com.tencent.qqlive.svpplayer.createInterceptorFactory
import com.tencent.qqlive.svpplayer.datasource.ShortVideoDataSourceProvider
import com.tencent.qqlive.svpplayer.pageplugin.PagePlugin

class ShortVideoFeedPlayerConfig : PlayerConfig<ShortVideoDataSourceProvider>() {

    override fun interceptorConfigFactory(): IVMTInterceptorPriorityConfigFactory {
        return createInterceptorFactory()
    }

    override fun pagePluginClass(): Class<out PagePlugin> {
        return PagePlugin::class.java
    }

    /**
     * screenMode is not read. Every mode, including full screen, gets the small-screen set, built
     * fresh on each call.
     */
    override fun pluginItemListWithScreenMode(@ScreenMode screenMode: Int): Set<VMTPluginItem> {
        return createSmallScreenPluginConfig()
    }

    override fun dataSourceProvider(): ShortVideoDataSourceProvider {
        // Returns a new ShortVideoDataSourceProvider on every call, unlike the long-video config,
        // which caches one. Callers that need a single instance must keep the returned object.
        return ShortVideoDataSourceProvider()
    }

    private fun createSmallScreenPluginConfig(): Set<VMTPluginItem> {
        // A new HashSet is made per call, so callers never share a set. Its iteration order does
        // not follow the order of the add calls.
        var smallScreenPluginItemRecord = HashSet<VMTPluginItem>()
        smallScreenPluginItemRecord.add(VMTPluginItem(QMTPlayerArbiterPlugin::class.java))
        smallScreenPluginItemRecord.add(VMTPluginItem(QMTNetworkPlugin::class.java))
        smallScreenPluginItemRecord.add(VMTPluginItem(NetworkInterruptPlugin::class.java))
        smallScreenPluginItemRecord.add(VMTPluginItem(QMTTipsManagerPlugin::class.java))
        smallScreenPluginItemRecord.add(VMTPluginItem(ShortVideoBottomBarPlugin::class.java))
        smallScreenPluginItemRecord.add(VMTPluginItem(QMTKeepScreenOnPlugin::class.java))
        return smallScreenPluginItemRecord
    }

}
