/*
 * A Glide transformation that centre-crops the source bitmap to the aspect ratio of the requested
 * output size without scaling it to that size. The equals, hashCode and disk cache key all derive
 * from the constant ID, so Glide treats every instance as the same transformation. When the two
 * ratios are equal, the input bitmap is returned untouched.
 */
package com.ixnevex.fc.component.player.view

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class VideoPageTransformation: BitmapTransformation() {

    private val VERSION = 1
    private val ID = "com.ixnevex.fc.component.player.view." +
            "VideoPageTransformation." + VERSION

    private val ID_BYTES = ID.toByteArray(Key.CHARSET)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun transform(
            pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap {
        var bitmap = toTransform

        val width = bitmap.width
        val height = bitmap.height

        val ratioW = outWidth * 1.0f / outHeight
        val ratioImg = width * 1.0f / height

        // 按目标宽高比居中裁剪
        if (ratioImg < ratioW) {
            // For a 1080×1920 target (ratio 0.5625) and a 1000×2000 image (ratio 0.5), cropHeight
            // is 1777 and the crop starts at y 111.
            val cropHeight = (width / ratioW).toInt()
            bitmap = Bitmap.createBitmap(
                bitmap, 0, ((height - cropHeight)/2f).toInt() , width , cropHeight )
        } else if (ratioImg > ratioW) {
            // For a 1080×1920 target and a 1000×1000 image, cropWidth is 562 and the crop starts
            // at x 219.
            val cropWidth = (ratioW * height).toInt()
            bitmap = Bitmap.createBitmap(
                bitmap, ((width - cropWidth)/2f).toInt() , 0, cropWidth , height )
        }

        // The result keeps the cropped pixel size and is not resized to outWidth×outHeight.
        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        return other is VideoPageTransformation
    }

    override fun hashCode(): Int {
        return ID.hashCode()
    }
}
