/*
 * Switches a player between small and full screen: it sets or clears the same four system UI
 * visibility bits and the window's full-screen flag, then resizes the player view. The
 * small-screen height is saved on entering full screen and restored on leaving. It is kept in one
 * companion field that every instance shares.
 */
package com.tencent.qqlive.svpplayer.datasource

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

class CommonSwitchPlayerScreenModeHelper: IPlayerScreenModeChangedCallback {

    companion object {
        /**
         * Starts at 0 and is written only when entering full screen, so leaving full screen before
         * ever entering it sets the height to 0.
         */
        private var mHeightWhenSmallScreen = 0
    }

    override fun changePlayerContainerSize(activity: Activity, playerRootView: View, isSmallScreen: Boolean) {
        val window = activity.window ?: return
        val decorView = window.decorView
        val flag = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (!isSmallScreen) {
            flag or 0x00000002 or 0x00000004 or 0x00000200 or 0x00001000
        } else {
            flag and (0x00000002 or 0x00000004 or 0x00000200 or 0x00001000).inv()
        }
        if (!isSmallScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        changePlayerHeight(playerRootView, !isSmallScreen)
    }

    private fun changePlayerHeight(playerAnchorView: View, isFullScreen: Boolean) {
        val layoutParams = playerAnchorView.layoutParams
        if (isFullScreen) {
            mHeightWhenSmallScreen = playerAnchorView.height
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            layoutParams.height = mHeightWhenSmallScreen
        }
        playerAnchorView.layoutParams = layoutParams
    }
}
