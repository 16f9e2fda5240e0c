/*
 * Pulses the image by animating scaleX and scaleY together on one endlessly repeating animator.
 * start creates the animator, and stop, also called on detach, cancels it and restores scale 1 so
 * the image is not left shrunk mid-cycle.
 */
package com.ixnevex.fc.component.core.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that pulses (grows and shrinks) after [start], until [stop].
 */
class LoadingImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var mAnimator: ObjectAnimator? = null

    fun start() {
        // Ignored while already running, so repeated calls do not restart the pulse.
        if (mAnimator?.isRunning == true) return
        // Each 1200ms cycle goes 1 → 0.85 → 1 on both axes, so every repeat begins where the last
        // ended, without a jump.
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat(SCALE_X, 1f, 0.85f, 1f),
            PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 0.85f, 1f)
        ).apply {
            duration = 1200L
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stop() {
        mAnimator?.cancel()
        mAnimator = null
        scaleX = 1f
        scaleY = 1f
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }
}
