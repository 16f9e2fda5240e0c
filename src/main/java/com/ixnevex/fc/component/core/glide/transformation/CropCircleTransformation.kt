/*
 * Provides a Glide transformation that crops each bitmap to a centred circle of the requested
 * output size.
 */
package com.ixnevex.fc.component.core.glide.transformation

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

/**
 * Crops the image to a centred circle.
 */
class CropCircleTransformation : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
    }

    /**
     * The cache key is the fixed ID alone, since the transformation has no parameters. Every
     * instance therefore shares one cached result, and equals and hashCode match by treating all
     * instances as equal.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    /**
     * Glide compares transformations when it builds its memory cache keys; any two instances count
     * as the same.
     */
    override fun equals(other: Any?): Boolean = other is CropCircleTransformation

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "com.ixnevex.fc.component.core.glide.transformation.CropCircleTransformation"
    }
}
