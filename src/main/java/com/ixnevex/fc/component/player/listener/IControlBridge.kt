/*
 * Declares back-key handling and outer single-tap, double-tap and long-press gesture callbacks.
 */
package com.ixnevex.fc.component.player.listener

import android.view.MotionEvent

interface IControlBridge {
    fun onKeyBack(): Boolean
    fun onOutSingleTapConfirmed()
    fun onOutDoubleTap()
    fun onOutLongClick(e: MotionEvent?)
}
