/*
 * Floats a randomly chosen icon upward from an anchor view. Each call adds a new ImageView to the
 * container and places it just above the anchor's centre. The icon then moves along a cubic Bezier
 * curve with random control points while fading out, and is removed when the animation ends. Size,
 * duration and icons are shared settings, read afresh on each call.
 */
package com.ixnevex.fc.component.core.view.praise

import android.animation.ValueAnimator
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.animation.doOnEnd

import kotlin.random.Random

/**
 * Floats a random icon up from a view along a Bezier curve, fading out, inside [container].
 */
class BezierPraiseAnimator(private val container: FrameLayout) {
    private var mWidth = 60
    private var mHeight = 60
    private var mDuration = 1500L
    private var mIcons: Array<Drawable?> = emptyArray()

    fun setSize(width: Int, height: Int) {
        mWidth = width
        mHeight = height
    }

    fun setDuration(duration: Long) {
        mDuration = duration
    }

    fun setIcons(icons: Array<Drawable?>) {
        mIcons = icons
    }

    fun startAnimation(anchor: View) {
        // Null entries are dropped before choosing, and with none left the call adds nothing.
        val icons = mIcons.filterNotNull()
        if (icons.isEmpty()) return
        val image = ImageView(container.context)
        image.setImageDrawable(icons[Random.nextInt(icons.size)])
        container.addView(image, FrameLayout.LayoutParams(mWidth, mHeight))

        // Subtracting the two window positions gives the anchor's offset inside the container,
        // which is the frame the image's x and y use.
        val anchorPos = IntArray(2).also { anchor.getLocationInWindow(it) }
        val containerPos = IntArray(2).also { container.getLocationInWindow(it) }
        // The icon is centred on the anchor and sits one icon height above its top; for example,
        // an anchor 100px into the container with width 80 and a 60px icon gives x = 100 + (80 −
        // 60) / 2 = 110.
        val start = PointF(
            (anchorPos[0] - containerPos[0] + (anchor.width - mWidth) / 2).toFloat(),
            (anchorPos[1] - containerPos[1] - mHeight).toFloat()
        )
        // The end point rises four icon heights and drifts by an offset in [-mWidth, mWidth). The
        // control points swing up to two widths either way, so each icon wobbles differently.
        val end = PointF(start.x + Random.nextInt(-mWidth, mWidth), start.y - mHeight * 4)
        val c1 = PointF(start.x + Random.nextInt(-2 * mWidth, 2 * mWidth), start.y - mHeight)
        val c2 = PointF(start.x + Random.nextInt(-2 * mWidth, 2 * mWidth), start.y - mHeight * 3)

        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = mDuration
            addUpdateListener {
                val t = it.animatedValue as Float
                val u = 1 - t
                // Cubic Bezier u³·P0 + 3u²t·P1 + 3ut²·P2 + t³·P3 with u = 1 − t; t = 0 gives start
                // and t = 1 gives end.
                image.x = u * u * u * start.x + 3 * u * u * t * c1.x + 3 * u * t * t * c2.x + t * t * t * end.x
                image.y = u * u * u * start.y + 3 * u * u * t * c1.y + 3 * u * t * t * c2.y + t * t * t * end.y
                // The fade runs linearly with t, so the icon becomes fully transparent exactly as
                // it reaches the end point.
                image.alpha = 1 - t
            }
            // Removing the image when the animation ends keeps repeated calls from piling views up
            // in the container.
            doOnEnd { container.removeView(image) }
            start()
        }
    }
}
