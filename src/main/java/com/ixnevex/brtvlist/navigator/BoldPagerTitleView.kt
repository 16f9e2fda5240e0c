/*
 * Makes a pager tab title bold when it becomes the selected tab and normal again when deselected,
 * by deriving a new typeface from the current one each time.
 */
package com.ixnevex.brtvlist.navigator

import android.content.Context
import android.graphics.Typeface

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class BoldPagerTitleView constructor(context: Context) : ColorTransitionPagerTitleView(context) {

    override fun onSelected(index: Int, totalCount: Int) {
        typeface = Typeface.create(typeface, Typeface.BOLD)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        typeface = Typeface.create(typeface, Typeface.NORMAL)
    }

}
