/*
 * Glide transformation that crops the centred square of a bitmap, its side being the shorter edge.
 * The versioned ID feeds the disk cache key and hashCode, and equals matches any instance, so
 * every instance maps to the same cache entries.
 */
package com.ixnevex.brtvlist.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class SquareTransformation : BitmapTransformation() {

    private val VERSION = 1

    private val ID = "com.ixnevex.brtvlist.utils.SquareTransformation.$VERSION"

    private val ID_BYTES = ID.toByteArray(CHARSET)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun transform(
        pool: BitmapPool,
        inBitmap: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val width = inBitmap.width
        val height = inBitmap.height
        // For 400x300, minValue is 300, so the crop starts at x 50, y 0; outWidth and outHeight go
        // unused.
        val minValue = Math.min(height, width)
        return Bitmap.createBitmap(
            inBitmap,
            (width - minValue) / 2,
            (height - minValue) / 2,
            minValue,
            minValue
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is SquareTransformation
    }

    override fun hashCode(): Int {
        return ID.hashCode()
    }

}
