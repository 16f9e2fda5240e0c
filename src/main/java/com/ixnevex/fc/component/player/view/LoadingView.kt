/*
 * Draws a horizontally centred bar that grows from zero to full width while fading in and then
 * out, driven by a repeating 0–100 ValueAnimator. mIsStart records whether the caller wants the
 * animation running. Detaching or hiding the view cancels the animator but keeps mIsStart, so
 * reattaching or becoming visible again restarts it; stop() clears mIsStart.
 */
package com.ixnevex.fc.component.player.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator

class LoadingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mIsStart = false

    private var mValueAnimator: ValueAnimator? = null

    private val mPaint = Paint()

    private var mColor = Color.WHITE

    private var mProgress = 0

    init {
        mPaint.isAntiAlias = true
        mPaint.color = mColor
    }

    override fun onDraw(canvas: Canvas) {
        //颜色设置
        val alpha: Int
        val r = Color.red(mColor)
        val g = Color.green(mColor)
        val b = Color.blue(mColor)
        // For example, progress 59 gives alpha 250, progress 60 to 90 gives 255, progress 91 gives
        // 229 and progress 100 gives 0.
        if (mProgress < 60) {
            alpha = (4.25f * mProgress).toInt()
        } else if (mProgress <= 90) {
            alpha = 255
        } else {
            alpha = (2550 + (-25.5f) * mProgress).toInt()
        }
        mPaint.color = Color.argb(alpha, r, g, b)

        //宽度设置
        val mWidth = width * mProgress / 100f
        val mHeight = height.toFloat()
        val handWidth = (width - mWidth) / 2f
        canvas.drawRect(handWidth, 0f, width - handWidth, mHeight, mPaint)
    }

    fun start() {
        mIsStart = true
        // Cancelling the old animator first stops a repeated start() from leaving two animators
        // invalidating the view.
        mValueAnimator?.cancel()
        mValueAnimator = ValueAnimator.ofInt(0, 100)
        mValueAnimator?.apply {
            // Each 0–100 sweep takes 800 ms and then restarts from 0.
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = MyInterpolator()
            mValueAnimator?.addUpdateListener { animation ->
                mProgress = animation.animatedValue as Int
                invalidate()
            }
        }
        mValueAnimator?.start()
    }

    fun stop() {
        mValueAnimator?.cancel()
        mValueAnimator = null
        // stop() clears mIsStart, so the animation resumes only when start() is called again.
        mIsStart = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mValueAnimator?.cancel()
        mValueAnimator = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mIsStart) {
            start()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only this view's own visibility change matters, not changes to its ancestors.
        if (changedView !== this) {
            return
        }
        if (visibility == View.VISIBLE) {
            if (mIsStart) {
                start()
            }
        } else {
            mValueAnimator?.cancel()
            mValueAnimator = null
        }
    }

    /**
     * Quadratic (2x)² up to input 0.475, reaching about 0.90; after that, 1−(0.6x−0.6)², which
     * starts near 0.90 and reaches 1 at input 1. The bar therefore widens quickly and then creeps
     * to full width.
     */
    class MyInterpolator : Interpolator {
        override fun getInterpolation(input: Float): Float {
            return if (input < 0.475) {
                Math.pow((2 * input).toDouble(), 2.toDouble()).toFloat()
            } else {
                (1 - Math.pow(0.6 * input - 0.6, 2.toDouble())).toFloat()
            }
        }
    }
}
