/*
 * Builds players that are ready to use: each factory makes a new player object and calls
 * initPlayer on it with the given config and screen mode before returning it. The two short-video
 * factories share the generic createPlayer path and differ only in the config type and the screen
 * mode value they pass (0 or 1). The long-video factory builds its own wrapper type directly.
 * Callers never receive an instance that has not been initialized.
 */
package com.tencent.qqlive.svpplayer

import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTDataSourceProvider
import com.tencent.qqlive.plugin.common.ScreenMode
import com.tencent.qqlive.svpplayer.datasource.ShortVideoDataSourceProvider
import com.tencent.qqlive.svpplayer.playerwrapper.LongVideoPlayer
import com.tencent.qqlive.svpplayer.pluginconfig.LongVideoPlayerConfig
import com.tencent.qqlive.svpplayer.pluginconfig.ShortVideoFeedPlayerConfig
import com.tencent.qqlive.svpplayer.pluginconfig.ShortVideoImmersivePlayerConfig

/**
 * create and init short video(沉浸式) player  with [PlayerConfig]
 */
fun createShortVideoPlayer(
    playerConfig: ShortVideoImmersivePlayerConfig = ShortVideoImmersivePlayerConfig()
): Player<ShortVideoDataSourceProvider> {
    return createPlayer(playerConfig, 0)
}

/**
 * create and init short video( video feed) player  with [PlayerConfig]
 */
fun createVideoFeedPlayer(
    playerConfig: ShortVideoFeedPlayerConfig = ShortVideoFeedPlayerConfig()
): Player<ShortVideoDataSourceProvider> {
    return createPlayer(playerConfig, 1)
}

/**
 * create Player Wrapper
 * @see LongVideoPlayer
 */
fun createLongVideoPlayer(
    playerConfig: LongVideoPlayerConfig = LongVideoPlayerConfig(),
    @ScreenMode screenMode: Int = 0
): LongVideoPlayer {
    return LongVideoPlayer().apply {
        initPlayer(playerConfig, screenMode)
    }
}


@PublishedApi internal fun <Provider : VMTDataSourceProvider> createPlayer(
    playerConfig: PlayerConfig<Provider>,
    @ScreenMode screenMode: Int
): Player<Provider> {
    return Player<Provider>().apply {
        initPlayer(playerConfig, screenMode)
    }
}
