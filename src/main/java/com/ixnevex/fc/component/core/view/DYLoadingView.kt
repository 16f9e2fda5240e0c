/*
 * Draws two balls of fixed radius and moves them between a left slot and a right slot in opposite
 * directions. A repeating animator writes mFraction, and each onDraw turns that fraction into the
 * two x positions. start, stop and reset drive the animator. Visibility changes and detaching from
 * the window also start or stop it, so it runs only while the view can be seen.
 */
package com.ixnevex.fc.component.core.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Two balls, red and cyan, that swap places while loading ([start]); [stop] halts them where they
 * are and [reset] puts them back.
 */
class DYLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Ball radius of 5dp in pixels; the measured size and the slot positions are all multiples of
     * it.
     */
    private val mRadius = 5 * resources.displayMetrics.density
    private var mFraction = 0f
    private var mAnimator: ValueAnimator? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The default size is six radii wide and two radii high. For example, at density 2 the
        // radius is 10px, so the view asks for 60 x 20 unless the parent's spec says otherwise.
        val w = (mRadius * 6).toInt()
        val h = (mRadius * 2).toInt()
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = height / 2f
        // The two slots sit 1.5 radii either side of the horizontal centre, three radii apart.
        val left = width / 2f - mRadius * 1.5f
        val right = width / 2f + mRadius * 1.5f
        // Opposite formulas for the two balls: at fraction 0 red is left and cyan is right, at 0.5
        // both overlap in the middle, and at 1 they have traded places.
        val x1 = left + (right - left) * mFraction
        val x2 = right - (right - left) * mFraction
        mPaint.color = Color.parseColor("#FF355E")
        canvas.drawCircle(x1, cy, mRadius, mPaint)
        mPaint.color = Color.parseColor("#00F0F0")
        canvas.drawCircle(x2, cy, mRadius, mPaint)
    }

    fun start() {
        // A second start while running keeps the current animation rather than stacking another
        // animator on the view.
        if (mAnimator?.isRunning == true) return
        mAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 350L
            // REVERSE with INFINITE repeats runs the fraction 0→1→0 forever, 350ms per leg.
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                mFraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stop() {
        // Cancelling leaves mFraction untouched, so the balls freeze wherever they were; clearing
        // the field lets the next start build a new animator.
        mAnimator?.cancel()
        mAnimator = null
    }

    fun reset() {
        stop()
        // Fraction 0 plus a redraw returns red to the left slot and cyan to the right.
        mFraction = 0f
        invalidate()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // isShown also requires every ancestor to be visible and the view to be in a window, so a
        // visible view inside a hidden parent stays stopped.
        if (visibility == VISIBLE && isShown) start() else stop()
    }

    override fun onDetachedFromWindow() {
        // Stops the animator first so it no longer invalidates a view that has left the window.
        stop()
        super.onDetachedFromWindow()
    }
}
