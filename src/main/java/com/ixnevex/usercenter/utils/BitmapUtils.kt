/*
 * Writes a bitmap into the shared image collection through the MediaStore content provider as a
 * full-quality JPEG, and reports success as a Boolean.
 */
package com.ixnevex.usercenter.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

/**
 * 图片工具
 */
object BitmapUtils {
    /**
     * 保存图片到相册，成功返回 true
     */
    @JvmStatic
    fun saveImageToGallery(context: Context, bitmap: Bitmap): Boolean {
        val values = ContentValues().apply {
            // The current time in ms makes the display name distinct between saves made in
            // different milliseconds.
            put(MediaStore.Images.Media.DISPLAY_NAME, "invite_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        return try {
            // A null URI means the provider did not create an entry, so nothing is written.
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
            context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: false
        } catch (e: Exception) {
            // Any exception is logged and reported as false.
            e.printStackTrace()
            false
        }
    }
}
