/*
 * Supplies a MagicIndicator CommonNavigator with one tab title for each string in the list, plus a
 * single underline indicator, and links tab clicks back to the ViewPager. The navigator reads
 * getCount, builds a title with getTitleView for each index, and builds the indicator once with
 * getIndicator. Titles take their text from the list by position, so the list order must match the
 * ViewPager's page order.
 */
package com.ixnevex.ordercenter.navigator

import android.content.Context
import android.graphics.Color
import androidx.viewpager.widget.ViewPager
import me.bravanex.android.devkit.utils.SizeUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class PagerNavigatorAdapter(
    private val viewPager: ViewPager,
    private val list: List<String>,
) : CommonNavigatorAdapter() {
    override fun getCount(): Int = list.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        // The title fades between the dimmed normalColor and the opaque selectedColor as the
        // selection moves, and its text is the list entry at the same index.
        val view = ColorTransitionPagerTitleView(context).apply {
            textSize = 14f
            normalColor = Color.parseColor("#66FFFFFF")
            selectedColor = Color.parseColor("#FFFFFFFF")
            text = list[index]
            setOnClickListener {
                // A click only sets the ViewPager's current item to this index, so every index in
                // the list must be a valid page of that pager.
                viewPager.currentItem = index
            }
        }
        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            // MODE_EXACTLY keeps the line at the fixed lineWidth of 22dp instead of the title's
            // width. dp2px turns each dp size into pixels for the current screen density.
            mode = LinePagerIndicator.MODE_EXACTLY
            lineWidth = SizeUtils.dp2px(context, 22f).toFloat()
            lineHeight = SizeUtils.dp2px(context, 2f).toFloat()
            roundRadius = SizeUtils.dp2px(context, 1f).toFloat()
            setColors(Color.parseColor("#C5252B"))
        }
    }
}
