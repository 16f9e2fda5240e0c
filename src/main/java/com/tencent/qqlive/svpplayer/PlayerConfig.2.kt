package com.tencent.qqlive.svpplayer

import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTDataSourceProvider
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginConfig
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem
import com.tencent.qqlive.plugin.common.ScreenMode

/**
 * Builds the plugin setup for one screen mode. Only the plugin list depends on screenMode; the
 * page plugin and interceptor factory do not.
 */
fun getPluginConfig(playerConfig: PlayerConfig<out VMTDataSourceProvider?>, @ScreenMode screenMode: Int): VMTPluginConfig {
    return VMTPluginConfig(
        playerConfig.pluginItemListWithScreenMode(screenMode),
        VMTPluginItem(playerConfig.pagePluginClass()),
        playerConfig.interceptorConfigFactory(),
        true
    )
}
