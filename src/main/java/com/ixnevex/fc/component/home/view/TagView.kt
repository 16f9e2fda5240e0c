/*
 * A vertical, right-aligned column of text tags. Each call to setTags rebuilds the column from
 * scratch, with one styled TextView per entry.
 */
package com.ixnevex.fc.component.home.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import me.bravanex.android.devkit.utils.SizeUtils

class TagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        this.orientation = LinearLayout.VERTICAL
        this.gravity = Gravity.END
    }

    fun setTags(tags: List<String?>?) {
        // Clearing first stops repeated calls from stacking up old tags, and a null list leaves
        // the view empty.
        removeAllViews()
        tags?.forEach { tag ->
            TextView(context).apply {
                text = tag
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                // An alpha of 153 out of 255 gives white text at 60% opacity, over a soft black
                // shadow offset 1 dp downward.
                setTextColor(Color.argb(153, 255, 255, 255))
                setShadowLayer(
                    SizeUtils.dp2px(context, 5f).toFloat(),
                    0f,
                    SizeUtils.dp2px(context, 1f).toFloat(),
                    Color.argb(127, 0, 0, 0)
                )
                this@TagView.setPadding(0, 5, 0, 5)
            }.let(::addView)
        }
    }
}
