/*
 * Lets AppCompatImageView measure normally, then replaces the height with three quarters of the
 * measured width.
 */
package com.ixnevex.ordercenter.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that keeps a 4:3 frame: its height follows its width.
 */
class RatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height spec is ignored. Integer division rounds down, e.g. 401 px wide gives 300 px
        // tall.
        setMeasuredDimension(measuredWidth, measuredWidth * 3 / 4)
    }
}
