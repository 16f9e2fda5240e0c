/*
 * Adapts the generic player for long videos so that each screen-mode change resizes the player
 * container and then runs initialization again. The mode number it passes selects a new plugin set
 * from the config. initPlayer first completes the base setup, then registers the observer with the
 * page plugin.
 */
package com.tencent.qqlive.svpplayer.playerwrapper

import com.tencent.qqlive.plugin.common.ScreenMode
import com.tencent.qqlive.svpplayer.Player
import com.tencent.qqlive.svpplayer.PlayerCallback
import com.tencent.qqlive.svpplayer.PlayerConfig
import com.tencent.qqlive.svpplayer.datasource.LongVideoDataSourceProvider

class LongVideoPlayer : Player<LongVideoDataSourceProvider>() {
    override fun initPlayer(playerConfig: PlayerConfig<LongVideoDataSourceProvider>, @ScreenMode screenMode: Int) {
        super.initPlayer(playerConfig, screenMode)
        pagePlugin()?.registerCallback(mSelfObserver)
    }

    private val mSelfObserver = object : PlayerCallback {
        override fun onScreenModeChanged(isSmallScreen: Boolean) {
            currentDataSourceProvider?.getSwitchPlayerScreenModeHelper()?.let { helper ->
                if (mActivity != null && mAnchorView != null) {
                    // Resizing happens only when both the activity and the anchor view are set.
                    // Otherwise only the re-init below runs.
                    helper.changePlayerContainerSize(mActivity!!, mAnchorView!!, isSmallScreen)
                }
            }
            playerConfig?.let { playerConfig ->
                var ratio = currentDataSourceProvider?.videoStreamRatio ?: 2f
                // 0: small screen, 1: stream ratio below 1, 2: full screen
                val playerMode = when {
                    isSmallScreen -> 0
                    // Example: switching to full screen with videoStreamRatio 0.56 gives mode 1.
                    // With no provider, the ratio falls back to 2f and gives mode 2.
                    ratio < 1 -> 1
                    else -> 2
                }
                initPlayer(playerConfig, playerMode)
            }
        }
    }
}
