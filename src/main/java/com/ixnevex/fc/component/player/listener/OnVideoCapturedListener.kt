/*
 * Receives the Bitmap produced when a video is captured.
 */
package com.ixnevex.fc.component.player.listener

import android.graphics.Bitmap

interface OnVideoCapturedListener {
    fun onVideoCaptured(bitmap: Bitmap)
}
