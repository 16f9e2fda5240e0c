/*
 * Makes the stack view square, with each side equal to the width that its measure spec gives.
 */
package com.ixnevex.brtvlist.view.stack

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

@SuppressLint("ViewConstructor")
class SquareBannerStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StackViewGroup(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec)
        )
        // Measures again with the measured width as an exact size on both axes, so a 1080-wide
        // spec gives 1080 by 1080 whatever the height spec says.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(this.measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(this.measuredWidth, MeasureSpec.EXACTLY)
        )
    }
}
