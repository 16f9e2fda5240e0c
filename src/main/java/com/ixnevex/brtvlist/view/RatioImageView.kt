/*
 * Reads the ratio once at construction and applies it on every measure pass.
 */
package com.ixnevex.brtvlist.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.ixnevex.brtvlist.R

/**
 * An ImageView whose height follows its width by the layout's blist_ratio (height / width); no ratio keeps the
 * normal measuring.
 */
class RatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val ratio: Float

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.blist_RatioImageView)
        // A missing attribute gives 0, which onMeasure treats as no ratio.
        ratio = array.getFloat(R.styleable.blist_RatioImageView_blist_ratio, 0f)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Negative ratios also fall back to normal measuring.
        if (ratio <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // The incoming height spec is ignored. Width 300 with ratio 0.5625 gives 168.75, which
        // toInt truncates to a height of 168.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec((width * ratio).toInt(), MeasureSpec.EXACTLY)
        )
    }
}
