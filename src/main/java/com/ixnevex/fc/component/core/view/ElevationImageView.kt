/*
 * Gives the image a default 4dp elevation only when none was set, for example from XML attributes,
 * which the super constructor applies first. Its outline becomes an oval over the current bounds,
 * so the shadow it casts is round rather than rectangular.
 */
package com.ixnevex.fc.component.core.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import androidx.appcompat.widget.AppCompatImageView

/**
 * An image button that floats over the content with a round shadow.
 */
class ElevationImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        if (elevation == 0f) elevation = 4 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
    }
}
