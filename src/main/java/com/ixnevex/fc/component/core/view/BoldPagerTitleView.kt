/*
 * Pager title that sets its text bold when its tab is selected and back to normal when deselected,
 * on top of the color transition it inherits.
 */
package com.ixnevex.fc.component.core.view

import android.content.Context
import android.graphics.Typeface

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class BoldPagerTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {

    init {
        setPadding(4, 0, 4, 0)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        // Derives the new typeface from the current one, so the font family stays the same and
        // only the style changes.
        typeface = Typeface.create(typeface, Typeface.BOLD)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        typeface = Typeface.create(typeface, Typeface.NORMAL)
    }
}
