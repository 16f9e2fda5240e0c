/*
 * Serves seek-preview images from one fixed remote picture. Construction starts a background
 * thread that downloads and decodes the picture into bitmap. requestPreviewImage then hands the
 * current bitmap and cellRect to the registered listener and ignores the playback positions, so a
 * request made before the download finishes passes null.
 */
package com.tencent.qqlive.svpplayer.datasource

import android.graphics.Bitmap
import android.graphics.Rect

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.bonree.sdk.agent.engine.external.HttpInstrumentation
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo
import com.tencent.qqlive.plugin.seekpreivew.IPreviewServiceBridge

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class PreviewService : IPreviewServiceBridge {
    var cellRect = Rect(0, 0, 3200, 1500)
    private var previewImageUrl =
        "https://images.example/preview.png"
    var bitmap: Bitmap? = null
    private var mOnPreviewImageLoadListener: IPreviewServiceBridge.OnPreviewImageLoadListener? = null

    init {
        val thread = Thread {
            // Skips the download if bitmap was already assigned before the thread ran.
            if (bitmap == null) {
                bitmap = getBitmapFromURL(previewImageUrl)
            }
        }
        thread.start()
    }

    /**
     * Does nothing when no listener has been set.
     */
    private fun loadPreviewImage(bitmap: Bitmap?, cellRect: Rect?) {
        if (mOnPreviewImageLoadListener == null) {
            return
        }
        mOnPreviewImageLoadListener!!.onPreviewImageLoaded(bitmap, cellRect)
    }

    /**
     * Opens the connection through the instrumentation wrapper and decodes the stream into a
     * bitmap. Once the connection is open, it is disconnected in finally. Any IOException,
     * including one from a malformed URL, is printed and yields null.
     */
    fun getBitmapFromURL(src: String?): Bitmap? {
        return try {
            val url = URL(src)
            val connection = HttpInstrumentation.openConnection(url.openConnection()) as HttpURLConnection
            try {
                connection.doInput = true
                connection.connect()
                connection.inputStream.use { input ->
                    BitmapFactoryInstrumentation.decodeStream(input)
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    override fun setOnPreviewImageLoadListener(loadListener: IPreviewServiceBridge.OnPreviewImageLoadListener?) {
        mOnPreviewImageLoadListener = loadListener
    }

    override fun requestPreviewImage(playerInfo: VMTPlayerInfo?, curDuration: Long, totalDuration: Long) {
        loadPreviewImage(bitmap, cellRect)
    }

    /**
     * Reports true even before the bitmap has loaded.
     */
    override fun hasPreviewData(): Boolean {
        return true
    }
}
