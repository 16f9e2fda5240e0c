/*
 * A Glide bitmap transformation that rounds only the corners chosen by cornerType. One string id
 * serves as its disk cache key and as the basis of equality.
 */
package com.ixnevex.brtvlist.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds the corners of the given side of a bitmap by a radius in px.
 */
class RoundedCornersTransform(
    context: Context,
    private val radius: Int,
    private val cornerType: CornerType
) : BitmapTransformation() {

    enum class CornerType {
        TOP
    }

    /**
     * Radius and corner type both go into the id, so a 12px TOP and a 16px TOP transform are
     * unequal and get separate cache entries.
     */
    private val id = "com.ixnevex.brtvlist.utils.RoundedCornersTransform.$radius.$cornerType"

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val r = radius.toFloat()
        return when (cornerType) {
            // Radii go top-left, top-right, bottom-right, bottom-left, so TOP rounds only the
            // upper two corners.
            CornerType.TOP -> TransformationUtils.roundedCorners(pool, toTransform, r, r, 0f, 0f)
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(id.toByteArray(CHARSET))
    }

    override fun equals(other: Any?) = other is RoundedCornersTransform && other.id == id

    override fun hashCode() = id.hashCode()
}
