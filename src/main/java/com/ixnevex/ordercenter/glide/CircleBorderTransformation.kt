/*
 * Crops an image to a centre-cropped circle as a Glide transformation and strokes a ring around
 * its edge. transform copies the input into a pooled bitmap with alpha, draws an opaque circle as
 * a mask, draws the scaled image with SRC_IN so only pixels over the circle remain, and then draws
 * the border. All instances are equal and share one cache key, and that key does not include
 * borderWidth or borderColor.
 */
package com.ixnevex.ordercenter.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class CircleBorderTransformation : BitmapTransformation() {

    /**
     * 圆环宽度
     */
    var borderWidth = 4.0f

    /**
     * 圆环颜色
     */
    var borderColor = Color.rgb(221, 223, 224)

    /**
     * SRC_IN keeps source pixels only where the destination already has alpha, which is inside the
     * mask circle.
     */
    private val mXfermodePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        this.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    private val mPaint = Paint()

    companion object {
        private const val VERSION = 1
        // Raising VERSION changes ID, so Glide treats results cached by earlier drawing code as
        // different.
        private val ID = "com.ixnevex.ordercenter.glide.CircleBorderTransformation.$VERSION"
        private val ID_BYTES = ID.toByteArray(CHARSET)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun transform(pool: BitmapPool,
                           inBitmap: Bitmap, destWidth: Int, destHeight: Int): Bitmap {
        // The output is a square whose side is the smaller target dimension.
        val size = Math.min(destWidth, destHeight)

        val width = (size - 0)

        val r = width / 2f

        val sourceWidth = inBitmap.width
        val sourceHeight = inBitmap.height
        var widthScale = size.toFloat() / sourceWidth
        val heightScale = size.toFloat() / sourceHeight
        // 取较大的缩放比例，保证铺满圆形区域
        if (heightScale > widthScale) {
            widthScale = heightScale
        }
        val scaledWidth = widthScale * sourceWidth
        val scaledHeight = widthScale * sourceHeight
        val left = (size.toFloat() - scaledWidth) / 2
        val top = (size.toFloat() - scaledHeight) / 2

        val destRect = RectF(left.toFloat(), top.toFloat(), left + scaledWidth, top + scaledHeight)

        val bitmap = getAlphaSafeBitmap(pool, inBitmap)
        val result = pool.get(size, size, getAlphaSafeConfig(inBitmap))
        result.setHasAlpha(true)
        // The paint is reset because the border step leaves it in stroke mode with the border
        // color, while the mask needs the default opaque fill.
        mPaint.reset()
        mPaint.flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
        try {
            val canvas = Canvas(result)

            // Draw a circle that will be used for a mask
            canvas.drawCircle(r, r, r, mPaint)
            canvas.drawBitmap(bitmap, null, destRect, mXfermodePaint)

            // 画边框
            mPaint.color = borderColor
            mPaint.style = Paint.Style.STROKE
            mPaint.strokeWidth = borderWidth
            // The radius is inset by half the stroke width so the ring stays inside the bitmap.
            canvas.drawCircle(r, r, r - borderWidth / 2, mPaint)

            canvas.setBitmap(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (bitmap == inBitmap) {
            pool.put(bitmap)
        }
        return result
    }

    override fun hashCode(): Int {
        return ID.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is CircleBorderTransformation
    }


    // copy
    private fun getAlphaSafeBitmap(pool: BitmapPool, maybeAlphaSafe: Bitmap): Bitmap {
        // Redrawing into a new pooled bitmap gives the copy an alpha-capable config for the mask.
        val config = getAlphaSafeConfig(maybeAlphaSafe)
        val argbBitmap = pool.get(maybeAlphaSafe.width, maybeAlphaSafe.height, config)
        Canvas(argbBitmap).drawBitmap(maybeAlphaSafe, 0.0f, 0.0f, null)
        return argbBitmap
    }

    private fun getAlphaSafeConfig(inBitmap: Bitmap): Bitmap.Config {
        // RGBA_F16 exists only from API 26, so the check is limited to those versions; every other
        // config becomes ARGB_8888.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16 == inBitmap.config) {
            Bitmap.Config.RGBA_F16
        } else Bitmap.Config.ARGB_8888
    }
}
