/*
 * Supplies the MagicIndicator common navigator with one colour-fading text tab per string in the
 * given array, plus a short red underline indicator. Tapping a tab moves the bound ViewPager to
 * the same index, so the array order must match the pager's page order, and the array size fixes
 * the tab count.
 */
package com.ixnevex.brtvlist.navigator

import android.content.Context
import android.graphics.Color
import android.util.TypedValue

import androidx.viewpager.widget.ViewPager

import me.bravanex.android.devkit.utils.SizeUtils

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

open class PagerNavigatorAdapter constructor(
    private val viewPager: ViewPager,
    private val list: Array<String>
) :
    CommonNavigatorAdapter() {

    override fun getCount() = list.size

    /**
     * Called for each index from 0 until getCount(), and builds a fresh view each time with 14dp
     * text that fades from semi-transparent white to opaque white.
     */
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val colorTransitionPagerTitleView =
            ColorTransitionPagerTitleView(context)
        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        colorTransitionPagerTitleView.normalColor =
            Color.parseColor("#66FFFFFF")
        colorTransitionPagerTitleView.selectedColor =
            Color.parseColor("#FFFFFFFF")
        colorTransitionPagerTitleView.text = list[index]
        // The lambda captures its own index, so each tab always jumps to the page at the same
        // position as its title in list.
        colorTransitionPagerTitleView.setOnClickListener {
            viewPager.currentItem = index
        }
        return colorTransitionPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the fixed lineWidth of 32dp instead of matching the tab
        // or text width. Each dp value is converted to pixels for this context's screen density.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = SizeUtils.dp2px(context, 32f).toFloat()
        indicator.lineHeight = SizeUtils.dp2px(context, 2f).toFloat()
        indicator.roundRadius = SizeUtils.dp2px(context, 1f).toFloat()
        indicator.setColors(Color.parseColor("#FFC5252B"))
        return indicator
    }

}
