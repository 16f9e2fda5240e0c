/*
 * Lets the host react when player installation reports missing authorization.
 */
package com.tencent.qqlive.svpplayer

import android.content.Context

/**
 * 未授权的回调
 */
interface NotAuthorizedCallback {
    fun notAuthorized(context: Context)
}
