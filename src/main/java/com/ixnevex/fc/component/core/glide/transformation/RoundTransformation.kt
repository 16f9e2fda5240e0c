/*
 * Provides a Glide transformation that centre-crops each bitmap to the output size, then rounds
 * its corners by a fixed pixel radius.
 */
package com.ixnevex.fc.component.core.glide.transformation

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

/**
 * Centre-crops the image and rounds its corners by radius pixels.
 */
class RoundTransformation(private val radius: Int) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Cropping first fills the outWidth by outHeight box, so the rounding applies to the
        // corners of the final image.
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the key: radius 12 hashes ID followed by "12". Results with
        // different radii are therefore cached apart.
        messageDigest.update((ID + radius).toByteArray())
    }

    /**
     * Two instances are equal only with the same radius, matching the disk key and hashCode so
     * cache lookups agree.
     */
    override fun equals(other: Any?): Boolean = other is RoundTransformation && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() + radius

    private companion object {
        const val ID = "com.ixnevex.fc.component.core.glide.transformation.RoundTransformation"
    }
}
