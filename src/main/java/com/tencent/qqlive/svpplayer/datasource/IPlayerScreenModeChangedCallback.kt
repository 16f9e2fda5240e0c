/*
 * Callback contract for resizing a player container when the screen mode changes.
 */
package com.tencent.qqlive.svpplayer.datasource

import android.app.Activity
import android.view.View

interface IPlayerScreenModeChangedCallback {

    fun changePlayerContainerSize(activity: Activity, playerRootView: View, isSmallScreen: Boolean)
}
