/*
 * Describes what a concrete config supplies for the player to install: the data source provider,
 * page plugin class, plugin set for each screen mode, and interceptor factory.
 */
package com.tencent.qqlive.svpplayer

import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTInterceptorPriorityConfigFactory
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTDataSourceProvider
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginConfig
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem
import com.tencent.qqlive.plugin.common.ScreenMode
import com.tencent.qqlive.svpplayer.pageplugin.PagePlugin

/**
 * 播放器配置
 */
abstract class PlayerConfig<PROVIDER : VMTDataSourceProvider?> {

    abstract fun dataSourceProvider(): PROVIDER

    /**
     * 返回页面插件的类
     */
    abstract fun pagePluginClass(): Class<out PagePlugin>

    /**
     * 根据[screenMode]返回的[VMTPluginItem]组
     */
    abstract fun pluginItemListWithScreenMode(@ScreenMode screenMode: Int): Set<VMTPluginItem>

    /**
     * 返回拦截器工厂
     */
    abstract fun interceptorConfigFactory(): IVMTInterceptorPriorityConfigFactory
}

/**
 * Player.initPlayer calls this with its current screen mode. The page plugin class is wrapped in
 * its own VMTPluginItem, separate from the screen-mode plugin set and the interceptor factory.
 */
fun getPluginConfig(playerConfig: PlayerConfig<out VMTDataSourceProvider?>, @ScreenMode screenMode: Int): VMTPluginConfig {
    return VMTPluginConfig(
        playerConfig.pluginItemListWithScreenMode(screenMode),
        VMTPluginItem(playerConfig.pagePluginClass()),
        playerConfig.interceptorConfigFactory(),
        true
    )
}
